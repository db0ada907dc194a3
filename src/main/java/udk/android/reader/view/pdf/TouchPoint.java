/*
 * Mutable holder for the touch state of one gesture. ZoomService shares it by reference and reads
 * the down and current positions of both pointers to compute a pinch.
 */
package udk.android.reader.view.pdf;

import android.graphics.PointF;

/**
 * 현재 터치 상태. 두번째 포인터가 없으면 X2/Y2 는 Float.MIN_VALUE.
 */
public final class TouchPoint {
	public int pointerCount;
	public long downTime;
	public long firstMoveTime;
	public boolean pressed;
	public boolean tapped;
	public boolean longPressed;
	public boolean dragging;
	public float x, y;
	/**
	 * ZoomService takes the pinch scale as the current finger distance divided by the down finger
	 * distance.
	 */
	public float downX, downY, downX2 = Float.MIN_VALUE, downY2 = Float.MIN_VALUE;
	public float lastX, lastY, lastX2 = Float.MIN_VALUE, lastY2 = Float.MIN_VALUE;
	public float currentX, currentY, currentX2 = Float.MIN_VALUE, currentY2 = Float.MIN_VALUE;
	public PointF cursorOffset;
	public boolean movingStartCursor;
	public boolean movingEndCursor;
}
