package udk.android.reader.view.pdf;

/**
 * Posted by ZoomStateUpdater to clear the selection once the underline is applied.
 */
final class ZoomStateStopper implements Runnable {

    final ZoomStateUpdater owner;
    final TextSelector textSelector;

    ZoomStateStopper(ZoomStateUpdater owner, TextSelector textSelector) {
        this.owner = owner;
        this.textSelector = textSelector;
    }

    @Override
    public final void run() {
        this.textSelector.clearSelection();
    }

}
