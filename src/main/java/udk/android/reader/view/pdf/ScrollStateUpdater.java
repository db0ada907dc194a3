package udk.android.reader.view.pdf;

final class ScrollStateUpdater implements Runnable {

    final PDFView view;

    ScrollStateUpdater(PDFView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        TextSelector textSelector = this.view.getTextSelector();
        // Acts only while a selection exists. It highlights the selected range, then clears the
        // selection 100 ms later.
        if(textSelector.isSelecting()) {
            this.view.getPdf().getAnnotationManager().addHighlightAnnotation(this.view.getCurrentPage(), textSelector.getStartPos(), textSelector.getEndPos());
            this.view.postDelayed(new ScrollStateStopper(this, textSelector), 100);
        }
    }

}
