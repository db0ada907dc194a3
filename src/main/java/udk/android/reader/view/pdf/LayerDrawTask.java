/*
 * Asks the drawer to show the option menu for a hit region under layerKey. The menu is placed with
 * the current page offset and kept inside the view's bounds minus its four margins, with the given
 * layer list and no overlay view. Unlike the annotation tasks, no interceptor is consulted.
 */
package udk.android.reader.view.pdf;

import android.graphics.RectF;

import java.util.List;

/**
 * Shows a hit region through the drawer.
 */
final class LayerDrawTask implements Runnable {
    final PDFView pdfView;
    final String layerKey;
    final HitRegion layer;
    final List layerList;

    LayerDrawTask(PDFView view, String layerKey, HitRegion layer, List layerList) {
        this.pdfView = view;
        this.layerKey = layerKey;
        this.layer = layer;
        this.layerList = layerList;
    }

    @Override
    public final void run() {
        this.pdfView.drawer.showForOption(this.layerKey, this.pdfView.pageOffset, this.layer,
                new RectF(this.pdfView.marginLeft, this.pdfView.marginTop,
                        this.pdfView.getWidth() - this.pdfView.marginRight,
                        this.pdfView.getHeight() - this.pdfView.marginBottom),
                this.layerList, null);
    }
}
