/*
 * Static view utilities for transparency, touch dispatch from any thread, and a persistent clicked
 * look.
 */
package udk.android.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * View helpers.
 */
public final class ViewHelper {

	private ViewHelper() {
	}

	/** Sets the view's alpha (0..1). */
	public static void applyAlpha(View view, float alpha) {
		view.setAlpha(alpha);
	}

	/** Hands the event to the view on the view's own thread (the caller may be any thread). */
	public static void dispatchTouchEvent(View view, MotionEvent event) {
		// The post queues a TouchDispatchRunnable, which recycles the event after dispatching it,
		// so the caller gives up the event here.
		view.post(new TouchDispatchRunnable(view, event));
	}

	/** Shows that the view was clicked: it stays pressed-looking (selected). */
	public static void markClicked(View view) {
		view.setSelected(true);
		// This translucent tint replaces any background the view had, and nothing in this class
		// restores it.
		view.setBackgroundColor(0x3333B5E5);
	}
}
