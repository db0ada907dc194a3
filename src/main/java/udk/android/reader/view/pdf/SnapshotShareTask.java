package udk.android.reader.view.pdf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import udk.android.util.ErrorLogger;

/**
 * UI task — open share intent for the saved snapshot.
 */
final class SnapshotShareTask implements Runnable {
    final SnapshotSaveThread saveThread;
    final File snapshotFile;

    SnapshotShareTask(SnapshotSaveThread saveThread, File snapshotFile) {
        this.saveThread = saveThread;
        this.snapshotFile = snapshotFile;
    }

    @Override
    public final void run() {
        // Dismisses the save progress dialog before sharing.
        this.saveThread.progressDialog.dismiss();
        Context context = this.saveThread.saveClickListener.snapshotDialogTask.captureThread.context;
        try {
            // Shares the saved PNG as a file URI stream; if no app takes it or the start fails,
            // the error is only logged.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(this.snapshotFile));
            intent.setType("image/*");
            context.startActivity(intent);
        } catch (Exception e) {
            ErrorLogger.error(e);
        }
    }
}
