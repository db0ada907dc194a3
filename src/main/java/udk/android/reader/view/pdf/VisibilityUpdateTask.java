package udk.android.reader.view.pdf;

import android.view.View;

import udk.android.reader.env.LibConfiguration;

/**
 * Shows the open popup view only on its own page, or clears the popups when none is open.
 */
final class VisibilityUpdateTask implements Runnable {
    final PDFView pdfView;
    final int pageIndex;

    VisibilityUpdateTask(PDFView view, int pageIndex) {
        this.pdfView = view;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void run() {
        // With no open popup, or with keepPopupAcrossPages off, every popup is detached and the popup
        // state reset.
        if (this.pdfView.popupView == null || !this.pdfView.popupView.isOpen() || !LibConfiguration.keepPopupAcrossPages) {
            this.pdfView.popupManager.removeAllOverlays();
            this.pdfView.resetPopup();
            return;
        }
        this.pdfView.popupManager.attach(this.pdfView.popupView);
        boolean isCurrentPage = this.pdfView.visiblePage == this.pageIndex;
        // Shown only while its page is the visible one; with sync on, the visible flag follows and
        // is set only when it differs.
        this.pdfView.popupView.setVisibility(isCurrentPage ? View.VISIBLE : View.GONE);
        if (this.pdfView.syncPopup && this.pdfView.isPopupVisible() != isCurrentPage) {
            this.pdfView.setPopupVisible(isCurrentPage);
        }
    }
}
