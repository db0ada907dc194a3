package udk.android.reader.view.pdf;

import android.view.MotionEvent;

/**
 * 터치 리스너
 *
 */
public interface TouchEventListener {

	/**
	 * Touch Down 이벤트 핸들러
	 * 
	 * @param event Motion 이벤트 객체
	 * @return 적용 여부
	 */
	boolean onDown(MotionEvent event);

	/**
	 * Touch Move 이벤트 핸들러
	 * 
	 * @param event Motion 이벤트 객체
	 * @return 적용 여부
	 */
	boolean onMove(MotionEvent event);

	/**
	 * Touch Up 이벤트 핸들러
	 * 
	 * @param event Motion 이벤트 객체
	 * @return 적용 여부
	 */
	boolean onUp(MotionEvent event);
	
}
