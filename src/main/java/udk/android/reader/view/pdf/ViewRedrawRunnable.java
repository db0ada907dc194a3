/*
 * Calls the view's refreshView when run, and holds no other state.
 */
package udk.android.reader.view.pdf;

final class ViewRedrawRunnable implements Runnable {

    final PDFView view;

    ViewRedrawRunnable(PDFView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.refreshView();
    }

}
