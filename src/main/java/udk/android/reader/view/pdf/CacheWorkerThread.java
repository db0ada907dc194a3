package udk.android.reader.view.pdf;

import udk.android.reader.env.LibConfiguration;
import udk.android.util.ErrorLogger;

/**
 * Fills CachingPageRenderer's cache, first from pending requests, then with uncached pages near
 * the visible ones.
 */
final class CacheWorkerThread extends Thread {

	final CachingPageRenderer renderer;

	CacheWorkerThread(CachingPageRenderer renderer) {
		super();
		this.renderer = renderer;
	}

	@Override
	public final void run() {

		renderer.running = true;

		while (renderer.running) {

			boolean idled = false;

			try {

				renderer.releaseHolders();

				if (renderer.host.isLayoutReady()) {

					if (renderer.zoomService.isZooming() || renderer.pdf.isLocked() || renderer.pdf.isLoading()) {
						// busy, nothing to cache this round

					} else if (renderer.pdf.isReady() && renderer.pdf.canRender()) {

						if (renderer.pendingPages.size() > 0) {

							int page;
							// getCachedPage changes the list on the UI thread under cacheLock
							synchronized (renderer.cacheLock) {
								// delete unused requests
								while (renderer.pendingPages.size() > LibConfiguration.maxCachedPages) {
									// Keeps only the newest maxCachedPages requests.
									renderer.pendingPages.removeLast();
								}
								page = renderer.pendingPages.getFirst();
							}

							// One request per round. cachePage removes it from pendingPages only
							// when a bitmap is stored, otherwise it stays at the front.
							renderer.cachePage(page, new PendingPageCallback(this));

							// Set when the page was cached, which skips the 3 s wait.
							idled = renderer.cachedPages.contains(page);
						}

						// if nothing to do, find new request
						if (!idled) {

							// find span of cached visible pages and the first uncached one
							int fromPage = Integer.MAX_VALUE;
							// Stops at the first uncached visible page. Otherwise the span of
							// cached visible pages is tracked for the searches below.
							int toPage = Integer.MIN_VALUE;
							int targetPage = 0;

							for (RenderedAnotherPage anotherPage : renderer.viewState.getVisibleAdjacentPages()) {

								int page = anotherPage.getPage();

								if (!renderer.cachedPages.contains(page)) {
									targetPage = page;
									break;
								}
								toPage = page > toPage ? page : toPage;
								fromPage = page < fromPage ? page : fromPage;
							}

							// find next blank
							if (targetPage <= 0) {
								// Looks forward at most prefetchAheadLimit minus one pages, up to the
								// page count; toPage 5 with prefetchAheadLimit 4 checks 6 to 8.
								for (int page = toPage + 1; page < toPage + LibConfiguration.prefetchAheadLimit && page <= renderer.pdf.getPageCount(); page++) {
									if (!renderer.cachedPages.contains(page)) {
										targetPage = page;
										break;
									}
								}
							}

							// else, find previous
							if (targetPage <= 0) {
								// Then looks backward at most prefetchBehindLimit minus one pages,
								// stopping at page 1; fromPage 5 with 3 checks 4 and 3.
								for (int page = fromPage - 1; page > (fromPage - LibConfiguration.prefetchBehindLimit) && page > 0; page--) {
									if (!renderer.cachedPages.contains(page)) {
										targetPage = page;
										break;
									}
								}
							}

							// targetPage stays 0 when nothing uncached was found.
							if (renderer.pdf.isValidPage(targetPage)) {

								// Prefetched pages are stored only while the cache is below
								// maxCachedPages.
								renderer.cachePage(targetPage, new CacheSpaceCallback(this));

								idled = renderer.cachedPages.contains(targetPage);
							}

						}
					}
				}

			} catch (Exception e) {
				ErrorLogger.log("Handled Exception : " + e.getMessage(), e);
			}

			// Waits up to 3 s only after a round without work.
			if (!idled) {
				synchronized (renderer.waitLock) {

					try {
						if (renderer.running) {
							renderer.waitLock.wait(3000L);
						}
					} catch (Exception e) {
						ErrorLogger.log(e);
					}
				}
			}

		}

	}
}
