package udk.android.reader.view.pdf;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import udk.android.util.ErrorLogger;

/**
 * Background thread — capture a snapshot of the current PDF view.
 */
final class SnapshotCaptureThread extends Thread {
    final PDFView pdfView;
    final ProgressDialog progressDialog;
    final Context context;

    SnapshotCaptureThread(PDFView view, ProgressDialog dialog, Context context) {
        this.pdfView = view;
        this.progressDialog = dialog;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            // Captures the whole view at its current size in RGB_565, a format without alpha.
            Bitmap snapshot = Bitmap.createBitmap(this.pdfView.getWidth(), this.pdfView.getHeight(), Bitmap.Config.RGB_565);
            this.pdfView.layerView.getRenderer().renderPage(new Canvas(snapshot), this.pdfView.viewport.renderCurrentPage(), false);
            RectF snapshotRect = new RectF(0.0f, 0.0f, snapshot.getWidth(), snapshot.getHeight());
            // The dialog is built on the UI thread, so the result is posted to the view; a failure
            // here is logged, the progress dialog closed and no dialog appears.
            this.pdfView.post(new SnapshotDialogTask(this, snapshot, snapshotRect));
        } catch (Exception e) {
            ErrorLogger.error(e);
            this.progressDialog.dismiss();
        }
    }
}
