package udk.android.reader.view.pdf;

/**
 * Shows the layer view.
 */
final class ViewShowTask implements Runnable {
    final PDFView pdfView;

    ViewShowTask(PDFView view) {
        this.pdfView = view;
    }

    @Override
    public final void run() {
        this.pdfView.layerView.setVisibility(0);
        // The page offset is told after the layer view is made visible.
        this.pdfView.pageOffset.onShown();
    }
}
