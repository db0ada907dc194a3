package udk.android.reader.view.pdf;

/**
 * Scrolls to the selection if there is one.
 */
final class ScrollCheckTask implements Runnable {
    final PDFView pdfView;

    ScrollCheckTask(PDFView view) {
        this.pdfView = view;
    }

    @Override
    public final void run() {
        // Without a selection there is nothing to scroll to, so nothing happens.
        if (this.pdfView.getTextSelector().hasSelection()) {
            this.pdfView.scrollToSelection();
        }
    }
}
