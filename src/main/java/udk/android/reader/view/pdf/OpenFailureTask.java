/*
 * Runs after a failed save. It dismisses the save progress dialog, then shows the shared
 * save-failed toast when the opening thread has no callback, or calls the callback's onFailure
 * otherwise, so only one of them reports the failure.
 */
package udk.android.reader.view.pdf;

import android.widget.Toast;

import udk.android.reader.res.RequestCodes;
import udk.android.util.SaveListener;

/**
 * Reports a failed save, by toast or through the callback.
 */
final class OpenFailureTask implements Runnable {
    final DocumentOpenThread openThread;

    OpenFailureTask(DocumentOpenThread openThread) {
        this.openThread = openThread;
    }

    @Override
    public final void run() {
        this.openThread.progressDialog.dismiss();
        if (this.openThread.callback == null) {
            Toast.makeText(this.openThread.context, RequestCodes.saveFailedMessage, Toast.LENGTH_SHORT).show();
        } else {
            SaveListener callback = this.openThread.callback;
            callback.onFailure();
        }
    }
}
