/*
 * Adapts the platform gesture detector to GestureListener. Events given to onTouchEvent are fed to
 * the platform detector, and each gesture it recognizes is forwarded with only the data the
 * listener needs.
 */
package udk.common.touch.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reads gestures from touch events through Android's GestureDetector and hands them to a GestureListener.
 */
public class GestureDetector {

	private final android.view.GestureDetector detector;

	public GestureDetector(Context context, final GestureListener listener) {
		detector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// This result is what onTouchEvent returns for a down event. A view that returns
				// false there normally gets no further events of that gesture.
				return listener.onDown();
			}

			@Override
			public void onShowPress(MotionEvent e) {
				listener.onShowPress(e);
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return listener.onSingleTap(e);
			}

			@Override
			public void onLongPress(MotionEvent e) {
				listener.onLongPress(e);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Only the latest move event is passed on. The start event and distances are
				// dropped, so the listener works out the movement itself.
				return listener.onScrollDrag(e2);
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only the two velocities are passed on; both events are dropped.
				return listener.onFling(velocityX, velocityY);
			}
		});
		// Every tap comes as onSingleTap; the listener tells a double tap by the time between taps.
		detector.setOnDoubleTapListener(null);
	}

	/**
	 * Returns whether the platform detector handled the event.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
