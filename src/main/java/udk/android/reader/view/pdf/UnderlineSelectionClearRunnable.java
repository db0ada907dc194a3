/*
 * Clears the selection of the captured TextSelector when it runs, using the instance passed in
 * rather than looking it up again at run time.
 */
package udk.android.reader.view.pdf;

/**
 * Posted by UnderlineSelectionRunnable to clear the selection once the underline is applied.
 */
final class UnderlineSelectionClearRunnable implements Runnable {

    final UnderlineSelectionRunnable owner;
    final TextSelector textSelector;

    UnderlineSelectionClearRunnable(UnderlineSelectionRunnable owner, TextSelector textSelector) {
        this.owner = owner;
        this.textSelector = textSelector;
    }

    @Override
    public final void run() {
        this.textSelector.clearSelection();
    }

}
