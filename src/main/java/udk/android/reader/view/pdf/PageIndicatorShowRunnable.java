/*
 * Runnable that reaches through its PageChangeRunnable owner to that owner's view and shows the
 * page indicator.
 */
package udk.android.reader.view.pdf;

final class PageIndicatorShowRunnable implements Runnable {

    final PageChangeRunnable owner;

    PageIndicatorShowRunnable(PageChangeRunnable owner) {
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
