package udk.android.reader.view.pdf;

import android.graphics.PointF;

/**
 * CallbackRunnable turns page for action 1 (next) and 2 (previous). Any other value only finishes
 * the handler.
 */
public final class ActionRequest {

	/**
	 * Action code
	 * 
	 */
	public int action;
	/**
	 * Page
	 * 
	 */
	public int page;
	/**
	 * Page point
	 * 
	 */
	public PointF point;
	/**
	 * Skip animation
	 * 
	 */
	public boolean skipAnimation;
}
