package udk.android.reader.view.pdf;

/**
 * Runs PageCurl's read step off the calling thread.
 */
final class ReadThread extends Thread {
	
	final PageCurl parent;
	
	ReadThread(PageCurl parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		this.parent.flipToPreviousPage();
	}
	
}
