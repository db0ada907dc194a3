package udk.android.reader.view.pdf;

final class DocumentUpdateRunnable implements Runnable {

    final PDFView view;
    final RenderParams renderParams;

    DocumentUpdateRunnable(PDFView view, RenderParams renderParams) {
        this.view = view;
        this.renderParams = renderParams;
    }

    @Override
    public final void run() {
        PageLocation location = new PageLocation();
        location.page = this.renderParams.page;
        location.zoom = this.renderParams.zoom;
        // The form navigator is reset before listeners hear about the document update, unless an input is open:
        // its own edit refreshed the document, and the input goes on.
        if (!this.view.inputController.isOpen())
            this.view.getFormNavigator().reset();
        this.view.notifyDocumentUpdated(location);
    }

}
