/*
 * Runs after the capture thread posts it. It closes the capture progress dialog, wraps the
 * snapshot and its full-size rectangle in an AreaSelectionView, and shows that view in a dialog.
 * The dialog's confirm button starts the save through SnapshotSaveClickListener. The saver later
 * compares the chosen area with this rectangle to decide whether to crop. The selection view gets
 * a white background only when the theme check asks for it.
 */
package udk.android.reader.view.pdf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import udk.android.reader.view.AreaSelectionView;
import udk.android.reader.res.RequestCodes;
import udk.android.util.SystemUtil;

/**
 * UI task — show the snapshot area selection dialog.
 */
final class SnapshotDialogTask implements Runnable {
    final SnapshotCaptureThread captureThread;
    final Bitmap snapshotBitmap;
    final RectF snapshotRect;

    SnapshotDialogTask(SnapshotCaptureThread captureThread, Bitmap snapshotBitmap, RectF snapshotRect) {
        this.captureThread = captureThread;
        this.snapshotBitmap = snapshotBitmap;
        this.snapshotRect = snapshotRect;
    }

    @Override
    public final void run() {
        this.captureThread.progressDialog.dismiss();
        AreaSelectionView areaSelectionView = new AreaSelectionView(this.captureThread.context, this.snapshotBitmap, this.snapshotRect);
        if (SystemUtil.needWhiteBackgroundForTheme(this.captureThread.context)) {
            areaSelectionView.setBackgroundColor(Color.WHITE);
        }
        new AlertDialog.Builder(this.captureThread.context).setTitle(RequestCodes.SNAPSHOT_TITLE).setView(areaSelectionView)
                .setPositiveButton(RequestCodes.CONFIRM_LABEL, new SnapshotSaveClickListener(this, areaSelectionView)).show();
    }
}
