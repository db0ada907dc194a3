/*
 * Double-tap action posted by PDFView.runDoubleTapAction. It clears an active text selection,
 * cancels an active region selection and posts the selection-menu dismissal, then makes the
 * annotation toolbar visible through openAnnotationTools.
 */
package udk.android.reader.view.pdf;

final class AnnotationToolsOpenRunnable implements Runnable {

    final PDFView view;

    AnnotationToolsOpenRunnable(PDFView view) {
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

        // Selections and the selection menu are closed before the annotation tools open.
        this.view.dismissSelectionMenu();
        this.view.openAnnotationTools();
    }

}
