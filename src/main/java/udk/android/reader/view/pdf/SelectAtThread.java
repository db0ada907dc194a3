/*
 * Handles a tap off the calling thread: makes the search hit under the point current and ends the
 * async notice, then, if the page is still shown, frames that hit and starts selecting, or runs
 * the callback when it cannot.
 */
package udk.android.reader.view.pdf;

final class SelectAtThread extends Thread {

	final TextSelector owner;
	final int page;
	final float x, y;
	final Runnable callback;

	SelectAtThread(TextSelector owner, int page, float x, float y, Runnable callback) {
		this.owner = owner;
		this.page = page;
		this.x = x;
		this.y = y;
		this.callback = callback;
	}

	@Override
	public final void run() {

		TextSelector.selectItemAtPoint(owner, page, x, y);

		owner.notifySelectionEnd();

		if (page == owner.pdf.getCurrentPage()) {
			if (TextSelector.selectPage(owner, page)) {
				TextSelector.setSelectingState(owner, true);
			} 
			else {
				if (callback != null)
					callback.run();
			}
		}

	}
}
