/*
 * Mutable holder that bundles a touch MotionEvent with the page and zoom at that moment.
 */
package udk.android.reader.view.pdf;

import android.view.MotionEvent;

/** 페이지 위의 터치: 페이지(1부터), 그때의 줌, 이벤트 */
public final class PageTouchEvent {
	public int page;
	public float zoom;
	public MotionEvent event;
}
