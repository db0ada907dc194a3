/*
 * Thread that holds one PageCurl and whose run only calls flipToPreviousPage. Call start, not run,
 * or the flip happens on the caller's thread.
 */
package udk.android.reader.view.pdf;

/**
 * Runs PageCurl's flip to the previous page off the calling thread.
 */
final class PreviousPageFlipThread extends Thread {
	
	final PageCurl parent;
	
	PreviousPageFlipThread(PageCurl parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		this.parent.flipToPreviousPage();
	}
	
}
