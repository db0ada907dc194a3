/*
 * Posted by PDFView.clearSelection. It ends text and region selections and posts the
 * selection-menu dismissal, then runs the view's menuAction. That field is read when this runs,
 * not when the runnable was posted.
 */
package udk.android.reader.view.pdf;

final class MenuActionRunnable implements Runnable {

    final PDFView view;

    MenuActionRunnable(PDFView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        TextSelector textSelector = this.view.getTextSelector();
        if(textSelector.isSelecting()) {
            textSelector.clearSelection();
        }

        RegionSelector regionSelector = this.view.getRegionSelector();
        if(regionSelector.isActive()) {
            regionSelector.cancel();
        }

        this.view.dismissSelectionMenu();
        // menuAction is optional. When it is null, only the clearing above happens.
        if(this.view.menuAction != null) {
            this.view.menuAction.run();
        }
    }

}
