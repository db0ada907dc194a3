/*
 * Creates the view's progress dialog on first use, with a cancel listener that stops loading, and
 * reuses it on later runs. Each run resets the style, maximum and progress before showing it.
 */
package udk.android.reader.view.pdf;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows the progress dialog with the given maximum.
 */
final class ProgressShowTask implements Runnable {
    final PDFView pdfView;
    final Context context;
    final long maxProgress;

    ProgressShowTask(PDFView view, Context context, long maxProgress) {
        this.pdfView = view;
        this.context = context;
        this.maxProgress = maxProgress;
    }

    @Override
    public final void run() {
        if (this.pdfView.progressDialog == null) {
            this.pdfView.progressDialog = new ProgressDialog(this.context);
            this.pdfView.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        }
        this.pdfView.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The long maximum is narrowed to int, keeping its low 32 bits.
        this.pdfView.progressDialog.setMax((int) this.maxProgress);
        this.pdfView.progressDialog.setProgress(0);
        this.pdfView.progressDialog.show();
    }
}
