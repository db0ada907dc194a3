/*
 * Makes the layer view visible, then tells the page offset it has been shown.
 */
package udk.android.reader.view.pdf;

import android.view.View;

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
        this.pdfView.layerView.setVisibility(View.VISIBLE);
        this.pdfView.pageOffset.onShown();
    }
}
