/*
 * Every 500 ms posts a ProgressUpdateTask to the view until the document stops loading or the
 * progress dialog is null or hidden. The sleep comes first, so the first check happens half a
 * second after start.
 */
package udk.android.reader.view.pdf;

import udk.android.util.ErrorLogger;

/**
 * Background thread — updates the progress dialog every half second while the document is loading.
 */
final class ProgressObserverThread extends Thread {
    final PDFView pdfView;

    ProgressObserverThread(PDFView pdfView) {
        this.pdfView = pdfView;
    }

    @Override
    public final void run() {
        while (true) {
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                ErrorLogger.error(e);
            }
            // Any one of these conditions ends observing, including a dialog dismissed by the
            // user.
            if (!this.pdfView.document.isLoading() || this.pdfView.progressDialog == null || !this.pdfView.progressDialog.isShowing()) {
                ErrorLogger.debug("## OBSERVING END");
                return;
            }
            this.pdfView.post(new ProgressUpdateTask(this));
        }
    }
}
