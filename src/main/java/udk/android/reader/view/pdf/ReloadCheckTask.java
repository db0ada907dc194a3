/*
 * Reloads only when the text selector has a selection; with none, the run does nothing.
 */
package udk.android.reader.view.pdf;

/**
 * Reloads the selection if there is one.
 */
final class ReloadCheckTask implements Runnable {
    final PDFView pdfView;

    ReloadCheckTask(PDFView view) {
        this.pdfView = view;
    }

    @Override
    public final void run() {
        if (this.pdfView.getTextSelector().hasSelection()) {
            this.pdfView.reloadSelection();
        }
    }
}
