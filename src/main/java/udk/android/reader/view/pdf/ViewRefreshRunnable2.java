/*
 * Same effect as ViewRedrawRunnable: run calls the view's refreshView and nothing else.
 */
package udk.android.reader.view.pdf;

final class ViewRefreshRunnable2 implements Runnable {

    final PDFView view;

    ViewRefreshRunnable2(PDFView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.refreshView();
    }

}
