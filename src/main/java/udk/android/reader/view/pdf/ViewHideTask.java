/*
 * Removes the given view from the popup manager's overlays. If it is the view's popup view, the
 * popup is closed when open and the view is told it was hidden; a null view skips that step. In
 * every case the popup is then marked not visible.
 */
package udk.android.reader.view.pdf;

import android.view.View;

/**
 * Detaches a view, closing the popup view if it is the one given.
 */
final class ViewHideTask implements Runnable {
    final PDFView pdfView;
    final View view;

    ViewHideTask(PDFView view, View annotationView) {
        this.pdfView = view;
        this.view = annotationView;
    }

    @Override
    public final void run() {
        this.pdfView.popupManager.removeOverlay(this.view);
        if (this.view != null && this.view == this.pdfView.popupView) {
            if (this.pdfView.popupView.isOpen()) {
                this.pdfView.popupView.close();
            }
            this.pdfView.onPopupViewHidden();
        }
        this.pdfView.setPopupVisible(false);
    }
}
