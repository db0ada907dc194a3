package udk.android.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * View helpers.
 */
public final class ViewHelper {

	private ViewHelper() {
	}

	/** Hands the event to the view on the view's own thread (the caller may be any thread). */
	public static void dispatchTouchEvent(View view, MotionEvent event) {
		view.post(new TouchDispatchRunnable(view, event));
	}
}
