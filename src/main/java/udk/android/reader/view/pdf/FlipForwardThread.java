/*
 * Forward counterpart of FlipBackwardThread. It passes its renderer to the static
 * PageCurlRenderer.flipForward, so starting the thread keeps the flip off the caller's thread.
 */
package udk.android.reader.view.pdf;

final class FlipForwardThread extends Thread {

    final PageCurlRenderer manager;

    FlipForwardThread(PageCurlRenderer manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // The thread body is the renderer's automatic flip to the next page. The thread ends when
        // flipForward returns.
        PageCurlRenderer.flipForward(this.manager);
    }

}
