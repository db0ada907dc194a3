package udk.android.reader.view.pdf;

import android.graphics.Canvas;
import android.graphics.PointF;

import udk.android.reader.env.LibConfiguration;

/**
 * Creates and drives the page touch handler of a PDF view
 * 
 */
public final class TouchController {

	/**
	 * Current page touch handler
	 * 
	 */
	private PageTouchHandler handler;

	/**
	 * PDF view
	 * 
	 */
	private PDFView view;

	/**
	 * Constructor
	 * 
	 */
	public TouchController(PDFView view) {
		this.view = view;
	}

	/**
	 * Create page animation handler
	 * 
	 * @param forward
	 *            true to turn to the next page, false to the previous
	 * @return {@link PageCurl}
	 */
	private PageCurl createPageAnimator(boolean forward) {
		// The listener is attached after construction so the handler's callbacks reach the view
		// through ViewCallbackAdapter.
		PageCurl curl = new PageCurl(view, forward);
		curl.listener = new ViewCallbackAdapter(view, curl);
		return curl;
	}

	/**
	 * Create default page handler
	 * 
	 * @return {@link PageCurlRenderer}
	 */
	private PageCurlRenderer createDefaultHandler() {
		PageCurlRenderer curlRenderer = new PageCurlRenderer(view);
		curlRenderer.listener = new ViewCallbackAdapter(view, curlRenderer);
		return curlRenderer;
	}

	/**
	 * Draw page animation
	 * 
	 * @param canvas
	 *            canvas Target canvas
	 * @param currentPage
	 *            currentPage Current page
	 */
	public final void draw(Canvas canvas, PageRenderer4 currentPage) {
		// Until a start method has run, handler is null and draw, scroll and getActiveRequest do
		// nothing or return null.
		if (this.handler != null) {
			handler.draw(canvas, currentPage);
		}
	}

	/**
	 * Pass a scroll offset to the current handler
	 * 
	 * @param vector
	 *            vector Target offset
	 */
	public final void onScroll(PointF vector) {
		if (this.handler != null) {
			handler.onScroll(vector);
		}
	}

	/**
	 * Start animation
	 * 
	 * @param forward
	 *            true to turn to the next page, false to the previous
	 */
	public final void startAnimation(boolean forward) {
		// dualPageMode picks PageCurl over PageCurlRenderer. Every start call replaces the
		// handler with a new one, dropping any running one.
		if (LibConfiguration.dualPageMode) {
			this.handler = createPageAnimator(forward);

		} else {
			this.handler = createDefaultHandler();
		}
		// reset runs on the newly created handler, never on the one it replaced.
		handler.reset();
	}

	/**
	 * Check handling is running
	 * 
	 * @return {@code true} if handler is running
	 */
	public final boolean isRunning() {
		// False before any handler has been created.
		return this.handler != null && handler.isActive();
	}

	/**
	 * Start fling animation
	 * 
	 */
	public final void startFlingAnimation() {
		if (LibConfiguration.dualPageMode) {
			// Fling always creates the animator turning forward; bounce below turns back.
			this.handler = createPageAnimator(true);

		} else {
			this.handler = createDefaultHandler();
		}
		handler.startFling();
	}

	/**
	 * Start bounce animation
	 * 
	 */
	public final void startBounceAnimation() {
		if (LibConfiguration.dualPageMode) {
			handler = createPageAnimator(false);

		} else {
			handler = createDefaultHandler();
		}
		// Bounce works by calling stopFling on a freshly created handler.
		handler.stopFling();
	}

	/**
	 * Get current active request
	 * 
	 * @return {@link ActionRequest} or {@code null}
	 */
	public final ActionRequest getActiveRequest() {
		return handler != null ? handler.getRequest() : null;
	}

}
