/*
 * Records the view's current size, applies one of three zoom paths to the current page, then
 * resets the renderer, requests a redraw and notifies the view. A target page means the plain zoom
 * is applied and an item-selection thread is started. Otherwise, fitToView uses the page's fitting
 * type, and anything else applies the plain zoom. postInvalidate is used because this runs off the
 * UI thread.
 */
package udk.android.reader.view.pdf;

/**
 * Background thread — update the view size and apply the zoom or the page's fitting type.
 */
final class ZoomFitThread extends Thread {
    final PDFView pdfView;
    final int targetPage;
    final float zoomScale;
    final boolean fitToView;

    ZoomFitThread(PDFView view, int targetPage, float zoomScale, boolean fitToView) {
        this.pdfView = view;
        this.targetPage = targetPage;
        this.zoomScale = zoomScale;
        this.fitToView = fitToView;
    }

    @Override
    public final void run() {
        this.pdfView.viewSize.setSize(this.pdfView.getWidth(), this.pdfView.getHeight());
        // A targetPage of -1 means there is no target; any other value is passed with pageIndex to
        // SelectItemThread.
        if (this.targetPage != -1) {
            this.pdfView.document.setZoom(this.pdfView.pageIndex, this.zoomScale);
            new SelectItemThread(this.pdfView.getTextSelector(), this.pdfView.pageIndex, this.targetPage).start();
        } else if (this.fitToView) {
            ZoomService.FittingType type = this.pdfView.zoomService.getFittingType(this.pdfView.pageIndex);
            if (type == ZoomService.FittingType.WIDTHFIT) {
                this.pdfView.pageOffset.x = 0.0f;
                // This is the page height at width-fit zoom; for example, a view 1920 high and a
                // fitted height of 1200 gives y = 960 - 600 = 360.
                int fittedHeight = this.pdfView.document.getPageHeight(this.pdfView.pageIndex, this.pdfView.document.getWidthFitZoom(this.pdfView.pageIndex, (float) this.pdfView.viewSize.width));
                // centre the page vertically when it is shorter than the view
                this.pdfView.pageOffset.y = this.pdfView.viewSize.height > fittedHeight ? this.pdfView.viewSize.height / 2 - fittedHeight / 2 : 0.0f;
                // The offset is set before fitWidth, while fittedHeight is computed from the
                // width-fit zoom.
                this.pdfView.document.fitWidth(this.pdfView.pageIndex, this.pdfView.viewSize.width);
            } else if (type == ZoomService.FittingType.HEIGHTFIT) {
                int fittedWidth = this.pdfView.document.getPageWidth(this.pdfView.pageIndex, this.pdfView.document.getHeightFitZoom(this.pdfView.pageIndex, this.pdfView.viewSize.height));
                // The page is centred horizontally when narrower; for example, view width 1080 and
                // fitted width 800 gives x = 540 - 400 = 140, and wider pages stay at 0.
                this.pdfView.pageOffset.x = this.pdfView.viewSize.width > fittedWidth ? this.pdfView.viewSize.width / 2 - fittedWidth / 2 : 0.0f;
                this.pdfView.pageOffset.y = 0.0f;
                this.pdfView.document.fitHeight(this.pdfView.pageIndex, this.pdfView.viewSize.height);
            }
        } else {
            // With no target page and no fitting, the given scale is applied directly.
            this.pdfView.document.setZoom(this.pdfView.pageIndex, this.zoomScale);
        }
        // The renderer is reset after every path, before the redraw is requested.
        this.pdfView.layerView.getRenderer().reset();
        this.pdfView.layerView.postInvalidate();
        this.pdfView.onZoomApplied();
    }
}
