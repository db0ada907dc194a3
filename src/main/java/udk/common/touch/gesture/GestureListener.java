/*
 * Callbacks that GestureDetector fires. Each boolean result becomes the return value of the
 * matching platform callback.
 */
package udk.common.touch.gesture;

import android.view.MotionEvent;

/**
 * What GestureDetector tells of a touch: a press held (onShowPress), a tap, a long press, each move of a drag
 * and a fling's velocities (onFling, in pixels per second, signed as Android's onFling).
 */
public interface GestureListener {

	/** A finger went down: a running fling should stop. */
	boolean onDown();

	/** The press has been held (about 100 ms) without moving away. */
	void onShowPress(MotionEvent e);

	/**
	 * Called from the platform's onSingleTapUp, when the finger lifts at the end of a tap.
	 */
	boolean onSingleTap(MotionEvent e);

	void onLongPress(MotionEvent e);

	/** One move of a drag, with the event that moved. */
	boolean onScrollDrag(MotionEvent e);

	/** A fling: its velocities. */
	boolean onFling(float velocityX, float velocityY);
}
