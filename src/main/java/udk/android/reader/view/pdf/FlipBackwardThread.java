/*
 * Thread wrapper around the static PageCurlRenderer.flipBackward, which takes the renderer as its
 * argument. Each run makes that call once for the same owner.
 */
package udk.android.reader.view.pdf;

/**
 * PageCurlRenderer 의 갱신 작업을 별도 Thread 에서 실행.
 */
final class FlipBackwardThread extends Thread {
	final PageCurlRenderer owner;

	FlipBackwardThread(PageCurlRenderer owner) {
		this.owner = owner;
	}

	/**
	 * The whole flip runs on this new thread, and run ends when flipBackward returns.
	 */
	@Override
	public final void run() {
		PageCurlRenderer.flipBackward(owner);
	}
}
