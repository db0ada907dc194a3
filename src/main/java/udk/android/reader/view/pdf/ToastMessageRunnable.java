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
        // Shows the notice as a short toast; a duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.view.getContext(), RequestCodes.noticeMessage, 0).show();
    }

}
