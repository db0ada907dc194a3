/*
 * Keeps a copy of a double-tap event and, when run, posts a ZoomAtRunnable for it onto the
 * handler's view queue.
 */
package udk.android.reader.view.pdf;

import android.view.MotionEvent;

/**
 * Runs when a double tap found no search hit to select: the double tap zooms at its point.
 */
final class DoubleTapSelectCallback implements Runnable {

	final PdfTouchHandler handler;
	final MotionEvent event;

	DoubleTapSelectCallback(PdfTouchHandler handler, MotionEvent event) {
		this.handler = handler;
		// MotionEvent.obtain copies the event, because the framework may reuse the original after
		// dispatch, before this callback runs.
		this.event = MotionEvent.obtain(event);
	}

	@Override
	public final void run() {
		handler.view.post(new ZoomAtRunnable(handler, event));
	}
}
