package udk.android.reader.view.pdf;

final class ViewAsRunnable implements Runnable {

    final PageChangeRunnable owner;

    ViewAsRunnable(PageChangeRunnable owner) {
        this.owner = owner;
    }

    /**
     * Posted by PageChangeRunnable only when the page indicator is enabled.
     */
    @Override
    public final void run() {
        this.owner.view.showPageIndicator();
    }

}
