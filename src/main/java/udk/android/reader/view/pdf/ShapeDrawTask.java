/*
 * Asks the drawer to show the item menu for a page item under shapeKey. The menu is placed with
 * the current page offset and kept within the view's bounds minus its margins, with the given item
 * list and no overlay view. No interceptor is consulted.
 */
package udk.android.reader.view.pdf;

import android.graphics.RectF;

import java.util.List;

import udk.android.reader.pdf.TextLayer.PageItem;

/**
 * Shows a page item through the drawer.
 */
final class ShapeDrawTask implements Runnable {
    final PDFView pdfView;
    final String shapeKey;
    final PageItem shape;
    final List shapeList;

    ShapeDrawTask(PDFView view, String shapeKey, PageItem shape, List shapeList) {
        this.pdfView = view;
        this.shapeKey = shapeKey;
        this.shape = shape;
        this.shapeList = shapeList;
    }

    @Override
    public final void run() {
        this.pdfView.drawer.showForItem(this.shapeKey, this.pdfView.pageOffset, this.shape,
                new RectF(this.pdfView.marginLeft, this.pdfView.marginTop,
                        this.pdfView.getWidth() - this.pdfView.marginRight,
                        this.pdfView.getHeight() - this.pdfView.marginBottom),
                this.shapeList, null);
    }
}
