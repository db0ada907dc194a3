/*
 * Shows an indeterminate, non-cancelable please-wait dialog and starts a ProgressThread, which
 * re-renders the annotation's page and closes the dialog when rendering ends.
 */
package udk.android.reader.view.pdf;

import android.app.ProgressDialog;
import android.content.Context;

import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.res.RequestCodes;

final class ProgressDialogRunnable implements Runnable {

    final PDFView view;
    final Context context;
    final Annotation annotation;

    ProgressDialogRunnable(PDFView view, Context context, Annotation annotation) {
        this.view = view;
        this.context = context;
        this.annotation = annotation;
    }

    @Override
    public final void run() {
        // The dialog exists before the thread starts, so the thread always has it to dismiss.
        new ProgressThread(this, ProgressDialog.show(this.context, null, RequestCodes.pleaseWait, true, false)).start();
    }

}
