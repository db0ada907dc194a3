/*
 * Closes the progress dialog held by its ProgressThread; the thread posts this to the view once
 * rendering is idle.
 */
package udk.android.reader.view.pdf;

final class DismissDialogRunnable implements Runnable {

    final ProgressThread owner;

    DismissDialogRunnable(ProgressThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.dialog.dismiss();
    }

}
