/*
 * Dismisses the view's progress dialog and clears the field, so the observer thread stops and the
 * next ProgressShowTask builds a new dialog.
 */
package udk.android.reader.view.pdf;

/**
 * Dismisses and drops the progress dialog.
 */
final class ProgressDismissTask implements Runnable {
    final PDFView pdfView;

    ProgressDismissTask(PDFView view) {
        this.pdfView = view;
    }

    @Override
    public final void run() {
        this.pdfView.progressDialog.dismiss();
        this.pdfView.progressDialog = null;
    }
}
