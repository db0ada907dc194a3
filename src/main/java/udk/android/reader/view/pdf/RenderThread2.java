package udk.android.reader.view.pdf;

final class RenderThread2 extends Thread {

    final PageCurlRenderer manager;

    RenderThread2(PageCurlRenderer manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // The thread body is the manager's render loop. The thread ends when runRenderLoop
        // returns.
        PageCurlRenderer.flipForward(this.manager);
    }

}
