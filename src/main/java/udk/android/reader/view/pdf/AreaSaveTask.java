package udk.android.reader.view.pdf;

import android.graphics.RectF;

/**
 * Passes the given area of the current page to the document's area saver.
 */
final class AreaSaveTask implements Runnable {
    final PDFView pdfView;
    final RectF area;
    final String fileName;

    AreaSaveTask(PDFView pdfView, RectF area, String fileName) {
        this.pdfView = pdfView;
        this.area = area;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        // The area is given in view coordinates and converted to page coordinates before saving,
        // with the current page and zoom.
        this.pdfView.document.saveArea(this.pdfView.getCurrentPage(), this.pdfView.toPageRect(this.area), this.fileName);
    }
}
