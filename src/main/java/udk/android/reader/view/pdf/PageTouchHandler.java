package udk.android.reader.view.pdf;

import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * Page touch handler
 * 
 */
public interface PageTouchHandler {

	/**
	 * Start fling handling
	 * 
	 */
	public void startFling();

	/**
	 * Reset for handling
	 * 
	 */
	public void reset();

	/**
	 * Stop fling handling
	 * 
	 */
	public void stopFling();

	/**
	 * Handle scroll of view
	 * 
	 * @param targetPoint
	 *            targetPoint Offset
	 */
	public void onScroll(final PointF targetPoint);

	/**
	 * Draw effect on the canvas
	 * 
	 * @param canvas
	 *            canvas Target canvas
	 * @param currentPage
	 */
	public void draw(Canvas canvas, PageRenderer4 currentPage);

	/**
	 * Check handler in action
	 * 
	 * @return {@code true} if in action, {@code false} otherwise
	 */
	public boolean isActive();

	/**
	 * Return current action request
	 * 
	 * @return {@link ActionRequest}
	 */
	public ActionRequest getRequest();

	/**
	 * Handling for finish
	 * 
	 */
	public void finish();

}
