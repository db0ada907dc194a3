/*
 * Keeps reduced-scale page bitmaps in a cache that a CacheWorkerThread fills; clearCache starts
 * the worker. The view calls getCachedPage. A hit moves the page to the front of cacheOrder, and a
 * miss puts the page at the front of pendingPages for the worker. Each worker round calls
 * releaseHolders, which empties the cache when the document is closed or its key changes, then
 * calls cachePage to render and store a page. cacheLock guards pendingPages, bitmapCache,
 * cacheOrder and cachedPages.
 */
package udk.android.reader.view.pdf;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.LinkedList;
import java.util.TreeSet;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.PdfEvent;
import udk.android.util.ErrorLogger;
import udk.android.util.ValueSupplier;

/**
 * Page renderer that keeps reduced-scale page bitmaps in a cache
 * 
 */
public final class CachingPageRenderer extends PageRenderer2 {

	PageLayout host;

	/**
	 * Key of the document the cache holds; null until releaseHolders sees an opened document and
	 * records its key.
	 */
	String documentKey;

	volatile boolean running;

	/**
	 * True only while cachePage is inside pdf.renderPage; waitForRender polls it.
	 */
	volatile boolean rendering;

	Object cacheLock;
	Object waitLock;

	/**
	 * Pages the view asked for but found uncached, most recent first; the worker takes the first.
	 */
	LinkedList<Integer> pendingPages;

	SparseArray<TileSet> bitmapCache;

	/**
	 * Pages ordered by their last read in getCachedPage, most recent first; eviction scans from
	 * the tail.
	 */
	LinkedList<Integer> cacheOrder;

	/**
	 * Pages rendered since the last release, including ones not stored because canCache refused;
	 * the worker skips these.
	 */
	TreeSet<Integer> cachedPages;

	CachingPageRenderer(PageLayout pageLayout, PDF pdf, ViewSize screen, PageRenderer3 viewState, ZoomService zoomService) {
		super(pageLayout, pdf, screen, viewState, zoomService);

		this.host = pageLayout;

		this.running = false;

		this.cacheLock = new Object();
		this.waitLock = new Object();
		this.pendingPages = new LinkedList<Integer>();
		this.bitmapCache = new SparseArray<TileSet>();
		this.cacheOrder = new LinkedList<Integer>();
		this.cachedPages = new TreeSet<Integer>();
		this.documentKey = null;
	}

	final void cachePage(int page, ValueSupplier canCache) {

		// cache at a reduced scale
		float currentScale = viewState.getCurrentFitZoom();
		// A fit zoom of 1.5 gives a scale of 0.6; a fit zoom of exactly 0.01 stays 0.01, which
		// skips rendering.
		currentScale = currentScale != 0.01f ? currentScale * 0.4f : 0.01f;

		if (currentScale != 0.01f) {

			rendering = true;
			// Read before rendering, so a document switch during renderPage is caught by the check
			// below.
			String key = pdf.getDocumentKey();

			Bitmap bitmap = pdf.renderPage(page, currentScale);

			rendering = false;

			if (pdf.isOpened() && key.equals(documentKey) && bitmap != null) {

				// create render result
				RenderResult result = new RenderResult();
				result.page = page;
				result.zoom = currentScale;
				result.width = bitmap.getWidth();
				result.height = bitmap.getHeight();
				result.bitmap = bitmap;

				// wrap the bitmap as a single-tile set
				TileSet fake = new TileSet();
				fake.state = 1;
				fake.pageIndex = page;
				fake.zoom = currentScale;
				fake.addTile(result);

				synchronized (cacheLock) {

					// remove from pending
					pendingPages.remove(Integer.valueOf(page));

					// Marked before the storage check, so a refused page is not retried until the
					// next release.
					cachedPages.add(page);

					if ((Boolean) canCache.get()) {

						// Evicts until at most maxCachedPages remain, least recently read first.
						// If cacheOrder holds no cached page, the smallest page number goes.
						while (bitmapCache.size() > LibConfiguration.maxCachedPages) {

							boolean removed = false;

							for (int i = cacheOrder.size() - 1; i >= 0; i--) {

								int cachedOrder = cacheOrder.get(i);

								TileSet cacheItem = bitmapCache.get(cachedOrder);
								if (cacheItem != null) {

									bitmapCache.remove(cachedOrder);
									cacheOrder.remove(i);
									removed = true;
									break;
								}
							}

							if (!removed) {
								// invalidate one
								int firstKey = bitmapCache.keyAt(0);
								bitmapCache.remove(firstKey);
							}
						}

						// Eviction runs before this put, so the cache can hold maxCachedPages plus
						// one sets; an earlier set for the page is replaced.
						bitmapCache.put(page, fake);
					}

				}
			}
		}
	}

	final void releaseHolders() {

		synchronized (cacheLock) {

			// for document change
			boolean releaseBitmap = false;
			if (pdf.isOpened()) {
				String newDocumentKey = pdf.getDocumentKey();

				if (!newDocumentKey.equals(documentKey)) {

					releaseBitmap = true;
					documentKey = newDocumentKey;
				}
			} else {
				releaseBitmap = true;
			}

			if (releaseBitmap) {

				// remove all of bitmap
				while (bitmapCache.size() > 0) {

					int key = bitmapCache.keyAt(0);
					// Each set's bitmaps are recycled before the set is dropped.
					bitmapCache.get(key).recycleAll();
					bitmapCache.remove(key);
					cacheOrder.remove(Integer.valueOf(key));
				}

				cachedPages.clear();
			}
		}
	}

	@Override
	public final void clearCache() {
		super.clearCache();

		this.running = true;

		// Every call starts another daemon worker, which does not keep the process alive.
		CacheWorkerThread thread = new CacheWorkerThread(this);
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public final void waitForRender(PdfEvent pdfEvent) {
		super.waitForRender(pdfEvent);

		// Then polls every 100 ms until a cache render in progress finishes.
		while (rendering) {

			try {
				Thread.sleep(100L);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}

	@Override
	public final TileSet getCachedPage(int page) {

		TileSet result = null;

		synchronized (cacheLock) {

			// Uses the same lock, so the synchronized block in releaseHolders re-enters without
			// blocking; a document change clears the cache before the lookup.
			releaseHolders();

			result = bitmapCache.get(page);

			if (result != null) {
				cacheOrder.remove(Integer.valueOf(page));
				cacheOrder.addFirst(Integer.valueOf(page));

			} else {

				// push to next
				pendingPages.remove(Integer.valueOf(page));
				// Moved to the front so the worker, which takes the first entry, renders this page
				// next.
				pendingPages.addFirst(Integer.valueOf(page));
			}
		}

		return result;
	}

	@Override
	public final void recycle() {

		// Cleared before super.recycle, so the worker loop stops at its next check.
		this.running = false;

		super.recycle();
	}

}
