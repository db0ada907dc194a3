/*
 * Clears the text selector captured when the highlight was added. It runs after the 100 ms delay
 * set by the runnable that posts it.
 */
package udk.android.reader.view.pdf;

/**
 * Posted by HighlightSelectionRunnable to clear the selection once the highlight is applied.
 */
final class HighlightSelectionClearRunnable implements Runnable {

    final HighlightSelectionRunnable owner;
    final TextSelector textSelector;

    HighlightSelectionClearRunnable(HighlightSelectionRunnable owner, TextSelector textSelector) {
        this.owner = owner;
        this.textSelector = textSelector;
    }

    @Override
    public final void run() {
        this.textSelector.clearSelection();
    }

}
