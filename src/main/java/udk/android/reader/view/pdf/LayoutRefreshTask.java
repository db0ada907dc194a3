package udk.android.reader.view.pdf;

/**
 * Dismisses the drawer.
 */
final class LayoutRefreshTask implements Runnable {
    final PDFView pdfView;

    LayoutRefreshTask(PDFView view) {
        this.pdfView = view;
    }

    @Override
    public final void run() {
        // No key is passed; the drawer is dismissed unconditionally.
        this.pdfView.drawer.dismiss();
    }
}
