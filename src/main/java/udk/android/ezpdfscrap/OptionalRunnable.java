/*
 * Wraps a runnable that may be null so that run() can be called unconditionally; with a null
 * target it simply returns.
 */
package udk.android.ezpdfscrap;

final class OptionalRunnable implements Runnable {
    OptionalRunnable(WebFragment fragment, Runnable runnable) {
        this.fragment = fragment;
        this.runnable = runnable;
    }

    final WebFragment fragment;
    private final Runnable runnable;

    @Override
    public final void run() {
        if (runnable != null) {
            runnable.run();
        }
    }

}
