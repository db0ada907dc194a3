package udk.android.reader.view.pdf;

import android.graphics.RectF;

import java.util.List;

import udk.android.reader.pdf.TextLayer.ChoiceOption;

/**
 * Shows a choice option through the drawer unless the interceptor handles it.
 */
final class PageBitmapDrawTask implements Runnable {
    final PDFView pdfView;
    final ChoiceOption pageBitmap;
    final String bitmapKey;
    final List bitmapList;

    PageBitmapDrawTask(PDFView view, ChoiceOption pageBitmap, String bitmapKey, List bitmapList) {
        this.pdfView = view;
        this.pageBitmap = pageBitmap;
        this.bitmapKey = bitmapKey;
        this.bitmapList = bitmapList;
    }

    @Override
    public final void run() {
        // With no interceptor the drawer always shows the option; with one, its answer decides.
        boolean handled = false;
        if (this.pdfView.interceptor != null) {
            RectF bounds = this.pageBitmap.getBounds(this.pdfView.getZoom());
            bounds.offset(this.pdfView.pageOffset.x, this.pdfView.pageOffset.y);
            handled = this.pdfView.interceptor.interceptOptionMenu(bounds);
        }
        if (!handled) {
            // Unlike the add-annotation menu there is no key check, so every run shows the option
            // again.
            this.pdfView.drawer.showForOption(this.bitmapKey, this.pdfView.pageOffset, this.pageBitmap,
                    new RectF(this.pdfView.marginLeft, this.pdfView.marginTop,
                            this.pdfView.getWidth() - this.pdfView.marginRight,
                            this.pdfView.getHeight() - this.pdfView.marginBottom),
                    this.bitmapList, null);
        }
    }
}
