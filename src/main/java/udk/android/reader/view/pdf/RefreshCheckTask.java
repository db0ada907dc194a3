/*
 * Repaints only when the text selector has a selection; with none, the run does nothing.
 */
package udk.android.reader.view.pdf;

/**
 * Repaints the selection if there is one.
 */
final class RefreshCheckTask implements Runnable {
    final PDFView pdfView;

    RefreshCheckTask(PDFView view) {
        this.pdfView = view;
    }

    @Override
    public final void run() {
        if (this.pdfView.getTextSelector().hasSelection()) {
            this.pdfView.repaintSelection();
        }
    }
}
