/*
 * Waits 600 ms after a touch-up, then requests a redraw only if the scroller is not animating.
 */
package udk.android.reader.view.pdf;

import udk.android.util.ErrorLogger;

/** 터치 업 후 지연 렌더 표시 스레드 */
final class DelayedShowThread extends Thread {
	final PdfTouchHandler owner;
	DelayedShowThread(PdfTouchHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(600);
		}
		catch (Exception ex) {
			// An interrupted sleep is only logged, and the redraw check still runs.
			ErrorLogger.log(ex);
		}

		if (!owner.viewportScroller.isAnimating()) {
			owner.view.requestRedraw(false);
		}
	}
}
