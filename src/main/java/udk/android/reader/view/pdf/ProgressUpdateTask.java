/*
 * Copies the document's current progress, narrowed to int, into the view's progress dialog on the
 * UI thread.
 */
package udk.android.reader.view.pdf;

/**
 * Run on update progress.
 */
final class ProgressUpdateTask implements Runnable {
    final ProgressObserverThread observer;

    ProgressUpdateTask(ProgressObserverThread observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        this.observer.pdfView.progressDialog.setProgress((int) this.observer.pdfView.document.getProgress());
    }
}
