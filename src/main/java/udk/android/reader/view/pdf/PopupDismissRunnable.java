/*
 * Dismisses the stored popup window when run; the stored view is never read by run.
 */
package udk.android.reader.view.pdf;

import android.widget.PopupWindow;

final class PopupDismissRunnable implements Runnable {

    final PDFView view;
    final PopupWindow popupWindow;

    PopupDismissRunnable(PDFView view, PopupWindow popupWindow) {
        this.view = view;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void run() {
        this.popupWindow.dismiss();
    }

}
