/*
 * Runs the view's updateLayout when executed, and holds only the view.
 */
package udk.android.reader.view.pdf;

final class ViewLayoutRunnable implements Runnable {

    final PDFView view;

    ViewLayoutRunnable(PDFView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.updateLayout();
    }

}
