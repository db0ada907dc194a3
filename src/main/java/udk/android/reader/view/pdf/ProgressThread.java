/*
 * Background thread that asks the viewport to update the annotation's page at the current zoom. It
 * polls every 100 ms until the renderer is no longer busy, then posts DismissDialogRunnable so the
 * dialog is closed through the view.
 */
package udk.android.reader.view.pdf;

import android.app.ProgressDialog;

import udk.android.util.AsyncUtil;

final class ProgressThread extends Thread {

    final ProgressDialogRunnable owner;
    final ProgressDialog dialog;

    ProgressThread(ProgressDialogRunnable owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.owner.view.viewport.updatePage(this.owner.annotation.getPage(), this.owner.view.getZoom(), true);
        while((this.owner.view.viewport.isRendererBusy())) {
            AsyncUtil.sleep(100);
        }

        this.owner.view.post(new DismissDialogRunnable(this));
    }

}
