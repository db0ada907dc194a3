package udk.android.reader.view.pdf;

/**
 * PageCurlRenderer 의 갱신 작업을 별도 Thread 에서 실행.
 */
final class ViewUpdateThread extends Thread {
	final PageCurlRenderer owner;

	ViewUpdateThread(PageCurlRenderer owner) {
		this.owner = owner;
	}

	/**
	 * The whole update runs on this new thread, and run ends when startUpdate returns.
	 */
	@Override
	public final void run() {
		PageCurlRenderer.flipBackward(owner);
	}
}
