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
        // Shows the warning as a short toast; a duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.view.getContext(), RequestCodes.warningMessage, 0).show();
    }

}
