/*
 * Reacts to a page change. It may post the page indicator; unless refresh is skipped, it also
 * resets the form navigator, updates page state and settles any pending ink note. It then notifies
 * listeners with the new page and zoom.
 */
package udk.android.reader.view.pdf;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.annotation.InkAnnotation;

final class PageChangeRunnable implements Runnable {

    final PDFView view;
    final boolean skipRefresh;
    final RenderParams renderParams;

    PageChangeRunnable(PDFView view, boolean skipRefresh, RenderParams renderParams) {
        this.view = view;
        this.skipRefresh = skipRefresh;
        this.renderParams = renderParams;
    }

    @Override
    public final void run() {
        if(this.view.pageIndicatorEnabled) {
            this.view.post(new PageIndicatorShowRunnable(this));
        }

        // With skipRefresh the indicator can still be shown, but no state update or notification
        // happens.
        if(this.skipRefresh) {
            return;
        }

        PageLocation location = new PageLocation();
        location.page = this.renderParams.page;
        location.zoom = this.renderParams.zoom;
        // A page change ends the input in progress.
        this.view.getFormNavigator().reset();

        this.view.updatePageState();
        // Ink handling is skipped entirely in dual page mode.
        if(!LibConfiguration.dualPageMode) {
            InkAnnotation inkAnnotation = this.view.getPdf().getAnnotationManager().getPendingNote();
            if(inkAnnotation != null) {
                // An ink note with strokes is committed, and PageCheckRunnable then leaves ink
                // mode and shows the toolbar. An empty note is discarded, and the same cleanup
                // runs here directly.
                if(inkAnnotation.hasStrokes()) {
                    this.view.commitInkThen(inkAnnotation, new PageCheckRunnable(this));
                }
                else {
                    this.view.discardInk();
                    if(this.view.isInkMode()) {
                        this.view.exitInkMode();
                    }

                    this.view.setToolbarVisible(true);
                }
            }
        }

        this.view.notifyPageChanged(location);
    }

}
