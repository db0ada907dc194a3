/*
 * Long-press action posted by PDFView.runLongPressAction. It ends any text or region selection,
 * posts the view's selection-menu dismissal, then calls showAnnotationMenuAt with the last touch
 * point in viewport-relative pixels. That method opens the menu of the annotation under the point
 * or, failing that, the menu for the text line under it.
 */
package udk.android.reader.view.pdf;

final class AnnotationMenuShowRunnable implements Runnable {

    final PDFView view;

    AnnotationMenuShowRunnable(PDFView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Each selector is reset only while active, so a long press with nothing selected goes
        // straight to the menu.
        TextSelector textSelector = this.view.getTextSelector();
        if(textSelector.isSelecting()) {
            textSelector.clearSelection();
        }

        RegionSelector regionSelector = this.view.getRegionSelector();
        if(regionSelector.isActive()) {
            regionSelector.cancel();
        }

        // Text and region selections are ended and the selection menu is closed before the
        // annotation menu opens.
        this.view.dismissSelectionMenu();
        TouchPoint touchPoint = this.view.getTouchPoint();
        // Converts the last touch point to viewport-relative pixels. For example, x 500 with
        // viewport.x 120 gives 380, and fractions are truncated.
        this.view.showAnnotationMenuAt(((int)(touchPoint.x - this.view.viewport.scrollX)), ((int)(touchPoint.y - this.view.viewport.scrollY)));
    }

}
