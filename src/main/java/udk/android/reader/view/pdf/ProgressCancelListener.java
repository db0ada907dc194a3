/*
 * Cancelling the progress dialog asks the document to stop loading; ProgressShowTask attaches this
 * listener once, when it first creates the dialog.
 */
package udk.android.reader.view.pdf;

import android.content.DialogInterface;

/**
 * Progress dialog — cancel listener.
 */
final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final ProgressShowTask progressShowTask;

    ProgressCancelListener(ProgressShowTask progressShowTask) {
        this.progressShowTask = progressShowTask;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.progressShowTask.pdfView.document.cancelLoading();
    }
}
