/*
 * Turns the active text selection into a highlight annotation on the current page, using the
 * selector's start and end positions.
 */
package udk.android.reader.view.pdf;

final class HighlightSelectionRunnable implements Runnable {

    final PDFView view;

    HighlightSelectionRunnable(PDFView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        TextSelector textSelector = this.view.getTextSelector();
        // Acts only while a selection exists. It highlights the selected range, then clears the
        // selection 100 ms later.
        if(textSelector.isSelecting()) {
            this.view.getPdf().getAnnotationManager().addHighlightAnnotation(this.view.getCurrentPage(), textSelector.getStartPos(), textSelector.getEndPos());
            // The clear is posted, so it always runs after addHighlightAnnotation has returned and
            // after the positions have been read.
            this.view.postDelayed(new HighlightSelectionClearRunnable(this, textSelector), 100);
        }
    }

}
