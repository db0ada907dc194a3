package udk.android.reader.view.pdf;

/**
 * Posted by ScrollStateUpdater to clear the selection once the highlight is applied.
 */
final class ScrollStateStopper implements Runnable {

    final ScrollStateUpdater owner;
    final TextSelector textSelector;

    ScrollStateStopper(ScrollStateUpdater owner, TextSelector textSelector) {
        this.owner = owner;
        this.textSelector = textSelector;
    }

    @Override
    public final void run() {
        this.textSelector.clearSelection();
    }

}
