/*
 * Thread that performs a single flip to the next page of its page curl.
 */
package udk.android.reader.view.pdf;

final class InitThread extends Thread {
	
	final PageCurl parent;
	
	InitThread(PageCurl parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		this.parent.flipToNextPage();
	}
	
}
