/*
 * Main render loop of a PageRenderer2, running while its started flag is set. Each round stamps
 * version with the current time, then picks one job in priority order: queued re-render requests,
 * the primary holder, the next page, any usable holder when enableShareAsImage is on, then a tile
 * to prerender. After each of the first four it calls viewState.suspendRender and loops at once;
 * after a prerender it waits up to 500 ms on notifyLock. With nothing to do it sets finished and
 * waits up to 3 s on notifyLock.
 */
package udk.android.reader.view.pdf;

import udk.android.reader.env.LibConfiguration;
import udk.android.util.ErrorLogger;

final class RenderThread extends Thread {

	final PageRenderer2 renderer;

	RenderThread(PageRenderer2 renderer) {
		super();
		this.renderer = renderer;
	}

	@Override
	public final void run() {

		PageRenderer2.markStarted(renderer);

		while (renderer.started) {

			try {

				renderer.version = System.currentTimeMillis();

				// Until the layout is ready, each round resumes, flushes with refresh and cancels
				// holders, then falls through to the 3 s wait.
				if (!renderer.pageLayout.isLayoutReady()) {

					renderer.resume();

					renderer.flushAndRefresh(true);
					renderer.cancelHolders();

				} else if (renderer.zoomService.isZooming() || renderer.pdf.isLocked() || renderer.pdf.isLoading()) {
					// busy, nothing to render this round

				} else {

					if (renderer.hasRequests()) {
						PageRenderer2.rerenderNextRequest(renderer);
						renderer.viewState.suspendRender();
						continue;
					}

					if (renderer.isPrimaryUsable()) {
						PageRenderer2.renderHolder(renderer, renderer.primaryHolder);
						renderer.viewState.suspendRender();
						continue;
					}

					if (PageRenderer2.needsPageRender(renderer)) {
						PageRenderer2.renderNextPage(renderer);
						renderer.viewState.suspendRender();
						continue;
					}

					if (LibConfiguration.enableShareAsImage) {

						TileSetPair holder = renderer.findUsableHolder();
						if (holder != null) {
							PageRenderer2.renderHolder(renderer, holder);
							renderer.viewState.suspendRender();
							continue;
						}
					}

					RenderResult result = PageRenderer2.findTileToPrerender(renderer);
					if (result != null) {

						PageRenderer2.prerenderTile(renderer, result);

						synchronized (renderer.notifyLock) {

							try {
								renderer.notifyLock.wait(500L);

							} catch (Exception e) {
								ErrorLogger.log(e);
							}
						}

						continue;
					}

				}

			} catch (Exception e) {
				ErrorLogger.log("Handled Exception : " + e.getMessage(), e);
			}

			// IF RENDER FINISHED
			renderer.finished = true;

			synchronized (renderer.notifyLock) {

				try {
					if (renderer.started) {
						renderer.notifyLock.wait(3000L);
					}
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
			}

			renderer.finished = false;

		}

	}

}
