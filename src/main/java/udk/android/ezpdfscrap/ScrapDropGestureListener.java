/*
 * Gesture listener for the scrap drop handle. It claims down, scroll and fling events and reacts
 * only to a single tap, which calls ScrapDropHandleView.onHandleTapped while a dropped scrap is
 * present.
 */
package udk.android.ezpdfscrap;

import android.view.GestureDetector;
import android.view.MotionEvent;

import udk.android.ezpdfscrap.PDFViewFragment.ScrapDropHandleView;

final class ScrapDropGestureListener implements GestureDetector.OnGestureListener {

	/** 드롭 하는 뷰 */
	final ScrapDropHandleView handleView;

	ScrapDropGestureListener(final ScrapDropHandleView handleView) {
		this.handleView = handleView;
	}

	@Override
	public void onShowPress(MotionEvent e) { }

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		// With no dropped scrap a tap does nothing, but it is still reported as handled.
		if (this.handleView.droppedScrap != null) {
			ScrapDropHandleView.onHandleTapped(this.handleView);
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) { }

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}
}
