/*
 * Shows the configured notice text as a short toast, using the view's context as it is when run.
 */
package udk.android.reader.view.pdf;

import android.widget.Toast;

import udk.android.reader.res.RequestCodes;

final class ToastMessageRunnable implements Runnable {

    final PDFView view;

    ToastMessageRunnable(PDFView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Shows the notice as a short toast.
        Toast.makeText(this.view.getContext(), RequestCodes.noticeMessage, Toast.LENGTH_SHORT).show();
    }

}
