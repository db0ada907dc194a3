/*
 * Runs after a pending ink note is committed on a page change: it leaves ink mode if that mode is
 * still active and shows the toolbar again.
 */
package udk.android.reader.view.pdf;

final class PageCheckRunnable implements Runnable {

    final PageChangeRunnable owner;

    PageCheckRunnable(PageChangeRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if(this.owner.view.isInkMode()) {
            this.owner.view.exitInkMode();
        }

        this.owner.view.setToolbarVisible(true);
    }

}
