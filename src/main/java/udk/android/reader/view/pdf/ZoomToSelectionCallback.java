/*
 * When run, posts a ZoomAtRunnable for the stored event to the handler's view.
 */
package udk.android.reader.view.pdf;

import android.view.MotionEvent;

/**
 * Runs when a double tap while selecting found no text block to zoom to: the double tap zooms at
 * its point.
 */
final class ZoomToSelectionCallback implements Runnable {

	final PdfTouchHandler handler;
	final MotionEvent event;

	ZoomToSelectionCallback(PdfTouchHandler handler, MotionEvent event) {
		this.handler = handler;
		// The event is copied with obtain because the caller's MotionEvent may be recycled before
		// this callback runs.
		this.event = MotionEvent.obtain(event);
	}

	@Override
	public final void run() {
		handler.view.post(new ZoomAtRunnable(handler, event));
	}
}
