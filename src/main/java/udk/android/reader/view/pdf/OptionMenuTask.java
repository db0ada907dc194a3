/*
 * Posted by PDFView.showAddAnnotationMenu with a text option, a menu key and the page's
 * annotations. run offers the option's on-screen bounds to the interceptor. If the interceptor
 * does not handle them, the add-annotation menu opens through the drawer.
 */
package udk.android.reader.view.pdf;

import android.graphics.RectF;

import java.util.List;

import udk.android.reader.pdf.TextLayer.ChoiceOption;

/**
 * Shows a choice option through the drawer unless the interceptor handles it.
 */
final class OptionMenuTask implements Runnable {
    final PDFView pdfView;
    final ChoiceOption option;
    final String menuKey;
    /**
     * The annotation list captured when the task was created; it is not read again at run time.
     */
    final List annotations;

    OptionMenuTask(PDFView view, ChoiceOption option, String menuKey, List annotations) {
        this.pdfView = view;
        this.option = option;
        this.menuKey = menuKey;
        this.annotations = annotations;
    }

    @Override
    public final void run() {
        // With no interceptor the drawer always shows the option; with one, its answer decides.
        boolean handled = false;
        if (this.pdfView.interceptor != null) {
            // The bounds use the current zoom and are then shifted by the page offset; bounds {10,
            // 20, 60, 40} with offset (100, 50) become {110, 70, 160, 90}.
            RectF bounds = this.option.getBounds(this.pdfView.getZoom());
            bounds.offset(this.pdfView.pageOffset.x, this.pdfView.pageOffset.y);
            handled = this.pdfView.interceptor.interceptOptionMenu(bounds);
        }
        // The area given to the drawer is the view minus its margins: a 1080 by 1920 view with all
        // margins 16 gives {16, 16, 1064, 1904}.
        if (!handled) {
            // Unlike the add-annotation menu there is no key check, so every run shows the option
            // again.
            this.pdfView.drawer.showForOption(this.menuKey, this.pdfView.pageOffset, this.option,
                    new RectF(this.pdfView.marginLeft, this.pdfView.marginTop,
                            this.pdfView.getWidth() - this.pdfView.marginRight,
                            this.pdfView.getHeight() - this.pdfView.marginBottom),
                    this.annotations, null);
        }
    }
}
