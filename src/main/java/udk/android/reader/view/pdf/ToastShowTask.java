/*
 * Shows the shared notice message as a short toast, using the context of the view held by the
 * given ToastHost.
 */
package udk.android.reader.view.pdf;

import android.widget.Toast;

import udk.android.reader.res.RequestCodes;

/**
 * UI task — show a short notice toast.
 */
final class ToastShowTask implements Runnable {
    final ToastHost toastHost;

    ToastShowTask(ToastHost toastHost) {
        this.toastHost = toastHost;
    }

    @Override
    public final void run() {
        Toast.makeText(this.toastHost.view.getContext(), RequestCodes.noticeMessage, Toast.LENGTH_SHORT).show();
    }
}
