/*
 * Clears the selection of the TextSelector it was built with each time it runs, and touches
 * nothing else.
 */
package udk.android.reader.view.pdf;

/**
 * Runnable that clears the given selector's current text selection when it runs.
 */
final class SelectionClearRunnable implements Runnable {

    final DelayedLayoutRunnable owner;
    final TextSelector textSelector;

    SelectionClearRunnable(DelayedLayoutRunnable owner, TextSelector textSelector) {
        this.owner = owner;
        this.textSelector = textSelector;
    }

    @Override
    public final void run() {
        this.textSelector.clearSelection();
    }

}
