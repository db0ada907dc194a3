/*
 * Zooms to the choice boxes under a point: if the page is still shown, the padded union from
 * findHitRect is fitted to the view on this thread. When no box is hit or the page has changed,
 * the callback runs instead.
 */
package udk.android.reader.view.pdf;

import android.graphics.RectF;

import udk.android.reader.env.LibConfiguration;
import udk.android.util.GeometryUtil;

final class ZoomToSelectionThread extends Thread {
	
	final TextSelector owner;
	final int page;
	final float x, y;
	final Runnable callback;

	ZoomToSelectionThread(TextSelector owner, int page, float x, float y, Runnable callback) {
		this.owner = owner;
		this.page = page;
		this.x = x;
		this.y = y;
		this.callback = callback;
	}

	@Override
	public final void run() {

		RectF pageRect = TextSelector.findHitRect(owner, page, x, y);

		owner.notifySelectionEnd();

		if (pageRect != null && page == owner.pdf.getCurrentPage()) {

			PageRenderer3 pageRenderer = owner.view.getPageRenderer();
			RectF expandedRect = GeometryUtil.expandRect(pageRect, LibConfiguration.pageMarginScale);
			float scale = TextSelector.computeFitZoom(owner, expandedRect);
			
			// A fit zoom less than 0.1 above the page zoom, including any lower zoom, keeps the
			// current zoom and only recentres a page that is not fully visible.
			if (scale - owner.view.getZoomService().getPageZoom(page) < 0.1f) {
				if (!pageRenderer.isFullyVisibleInView()) {
					ZoomService zoomService = owner.view.getZoomService();
					zoomService.centerAt(zoomService.viewSize.width / 2, zoomService.viewSize.height / 2);					
				}
			}
			else {

				RectF fitRect = TextSelector.centeredPageRect(owner, page, scale, expandedRect);
				owner.view.getZoomService().zoomTo(scale, fitRect);
			}
		}
		else {
			if (callback != null)
				callback.run();
		}
	}
}
