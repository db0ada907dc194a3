/*
 * Resets selection state before it hides the PDFView toolbar.
 */
package udk.android.reader.view.pdf;

/**
 * Ends any text or region selection, closes the selection menu, then hides the toolbar.
 */
final class ToolbarHideRunnable implements Runnable {

    final PDFView view;

    ToolbarHideRunnable(PDFView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        TextSelector textSelector = this.view.getTextSelector();
        // Clears the text selection only while one is in progress, and cancels the region selector
        // only while it is active, so idle selectors are left alone.
        if(textSelector.isSelecting()) {
            textSelector.clearSelection();
        }

        RegionSelector regionSelector = this.view.getRegionSelector();
        if(regionSelector.isActive()) {
            regionSelector.cancel();
        }

        // The selection menu is dismissed before the toolbar is hidden, so no menu is left showing
        // over a hidden toolbar.
        this.view.dismissSelectionMenu();
        this.view.setToolbarVisible(false);
    }

}
