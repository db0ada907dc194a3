/*
 * Applies zoomAt at the point of the stored event, then redraws.
 */
package udk.android.reader.view.pdf;

import android.view.MotionEvent;

/**
 * Zooms in at the event's point, or back to the fit zoom (ZoomService.zoomAt), on the UI thread.
 */
final class ZoomAtRunnable implements Runnable {

	final PdfTouchHandler handler;
	final MotionEvent event;

	ZoomAtRunnable(PdfTouchHandler handler, MotionEvent event) {
		this.handler = handler;
		this.event = event;
	}

	@Override
	public final void run() {
		// The coordinates are read when this runs, and refreshView comes after zoomAt so the
		// redraw uses the new zoom and scroll.
		handler.zoomService.zoomAt(event.getX(), event.getY());
		handler.view.refreshView();
	}
}
