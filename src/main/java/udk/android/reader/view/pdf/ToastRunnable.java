/*
 * Shows the configured warning text as a short toast, using the view's context as it is when run.
 */
package udk.android.reader.view.pdf;

import android.widget.Toast;

import udk.android.reader.res.RequestCodes;

final class ToastRunnable implements Runnable {

    final PDFView view;

    ToastRunnable(PDFView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Shows the warning as a short toast.
        Toast.makeText(this.view.getContext(), RequestCodes.warningMessage, Toast.LENGTH_SHORT).show();
    }

}
