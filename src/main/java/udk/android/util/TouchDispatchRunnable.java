/*
 * Runnable that sends one stored touch event to a view when it runs, then recycles that event.
 */
package udk.android.util;

import android.view.MotionEvent;
import android.view.View;

/** ViewHelper.dispatchTouchEvent 의 UI 스레드 쪽 */
final class TouchDispatchRunnable implements Runnable {
	final View view;
	final MotionEvent event;

	TouchDispatchRunnable(View view, MotionEvent event) {
		this.view = view;
		this.event = event;
	}

	@Override
	public void run() {
		view.dispatchTouchEvent(event);
		// The event is recycled right after dispatch, so whoever posted it must not use or recycle
		// it again.
		event.recycle();
	}
}
