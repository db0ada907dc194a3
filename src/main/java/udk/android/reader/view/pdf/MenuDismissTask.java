/*
 * Posted by PDFView.dismissSelectionMenu, so the drawer's dismiss, which closes any shown dialog
 * and clears its reference, runs on the view's queue.
 */
package udk.android.reader.view.pdf;

/**
 * Dismisses the drawer.
 */
final class MenuDismissTask implements Runnable {
    final PDFView pdfView;

    MenuDismissTask(PDFView view) {
        this.pdfView = view;
    }

    @Override
    public final void run() {
        // No key is passed; the drawer is dismissed unconditionally.
        this.pdfView.drawer.dismiss();
    }
}
