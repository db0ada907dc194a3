/*
 * Builds a string key from the selection's start and end positions, the page number, the page
 * offset and the content size. It shows the add-annotation menu only when that key differs from
 * the one last stored on the view. The key is stored before anything is shown, so a repeat run
 * with the same selection and layout does nothing. If an interceptor is set, it is offered the
 * selection bounds in view coordinates first, and a true result skips the drawer.
 */
package udk.android.reader.view.pdf;

import android.graphics.RectF;

import udk.android.reader.pdf.TextLayer.ChoiceOption;

/**
 * Shows the add-annotation menu for the current selection unless the interceptor handles it.
 */
final class AnnotationMenuTask implements Runnable {
    final PDFView pdfView;
    final TextSelector selector;

    AnnotationMenuTask(PDFView pdfView, TextSelector selector) {
        this.pdfView = pdfView;
        this.selector = selector;
    }

    @Override
    public final void run() {
        String menuKey = "AddAnnotationMenu : " + this.selector.getStartPos().toString() + this.selector.getEndPos().toString() + "_" +
                this.pdfView.pageOffset.getPage() + this.pdfView.pageOffset.x + this.pdfView.pageOffset.y + this.pdfView.pageOffset.getContentWidth() + this.pdfView.pageOffset.getContentHeight();
        // the key keeps the menu from being shown again for an unchanged state
        if (this.pdfView.lastMenuKey == null || !this.pdfView.lastMenuKey.equals(menuKey)) {
            this.pdfView.lastMenuKey = menuKey;
            ChoiceOption option = this.pdfView.getTextSelector().getSelectionBounds();
            boolean handled = false;
            if (this.pdfView.interceptor != null) {
                // The bounds are scaled to the current zoom and then shifted by the page offset,
                // so the interceptor gets view coordinates rather than page coordinates.
                RectF bounds = option.getBounds(this.pdfView.getZoom());
                bounds.offset(this.pdfView.pageOffset.x, this.pdfView.pageOffset.y);
                handled = this.pdfView.interceptor.interceptOptionMenu(bounds);
            }
            if (!handled) {
                // The drawer is limited to the view's size minus its four margins; the page's
                // annotations are passed along and no overlay view is given.
                this.pdfView.drawer.showForOption(menuKey, this.pdfView.pageOffset, option,
                        new RectF(this.pdfView.marginLeft, this.pdfView.marginTop,
                                this.pdfView.getWidth() - this.pdfView.marginRight,
                                this.pdfView.getHeight() - this.pdfView.marginBottom),
                        this.pdfView.getPageAnnotations(), null);
            }
        }
    }
}
