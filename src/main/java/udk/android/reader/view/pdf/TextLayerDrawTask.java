/*
 * Asks the drawer to show the item menu for a text page item under textKey, placed with the
 * current page offset. The menu is bounded by the view's width and height minus the four margins,
 * and gets the text item list and no overlay view.
 */
package udk.android.reader.view.pdf;

import android.graphics.RectF;

import java.util.List;

import udk.android.reader.pdf.TextLayer.PageItem;

/**
 * Shows a page item through the drawer.
 */
final class TextLayerDrawTask implements Runnable {
    final PDFView pdfView;
    final String textKey;
    final PageItem textLayer;
    final List textList;

    TextLayerDrawTask(PDFView view, String textKey, PageItem textLayer, List textList) {
        this.pdfView = view;
        this.textKey = textKey;
        this.textLayer = textLayer;
        this.textList = textList;
    }

    @Override
    public final void run() {
        this.pdfView.drawer.showForItem(this.textKey, this.pdfView.pageOffset, this.textLayer,
                new RectF(this.pdfView.marginLeft, this.pdfView.marginTop,
                        this.pdfView.getWidth() - this.pdfView.marginRight,
                        this.pdfView.getHeight() - this.pdfView.marginBottom),
                this.textList, null);
    }
}
