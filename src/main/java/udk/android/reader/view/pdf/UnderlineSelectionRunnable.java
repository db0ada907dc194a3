/*
 * Turns the current text selection into an underline annotation on the current page, then
 * schedules the selection to be cleared.
 */
package udk.android.reader.view.pdf;

final class UnderlineSelectionRunnable implements Runnable {

    final PDFView view;

    UnderlineSelectionRunnable(PDFView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        TextSelector textSelector = this.view.getTextSelector();
        // Acts only while a selection exists. It underlines the selected range, then clears the
        // selection 100 ms later.
        if(textSelector.isSelecting()) {
            // The start and end positions are read before the clear is posted, so the annotation
            // uses the range that is still selected.
            this.view.getPdf().getAnnotationManager().addUnderlineAnnotation(this.view.getCurrentPage(), textSelector.getStartPos(), textSelector.getEndPos());
            this.view.postDelayed(new UnderlineSelectionClearRunnable(this, textSelector), 100);
        }
    }

}
