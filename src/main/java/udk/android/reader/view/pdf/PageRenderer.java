/*
 * Declares the page renderer contract. It covers fetching page tile sets in several ways (get,
 * peek, held, cached, if ready, region), requesting renders at a scale, pausing and resuming,
 * clearing the cache and recycling.
 */
package udk.android.reader.view.pdf;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Page renderer interface
 * 
 */
public interface PageRenderer {

	TileSet getPageRegion(int actualPage, float scale, Rect viewRegion, Point previewSize, Point pageSize);

	TileSet getFitPageIfReady(int page);

	boolean isRerendering(int page, float scale, boolean fitWidth);

	TileSet getHeldPage(int page);

	void requestPage(int page, float scale, boolean fitWidth);

	void pause();

	void resume();

	void setPaused(boolean paused);

	boolean isRendering();

	TileSet getPageIfReady(int page, boolean cancelConflicts);

	/**
	 * CachingPageRenderer returns null on a miss and queues the page for its cache worker.
	 */
	TileSet getCachedPage(int page);

	TileSet getPage(int page);

	void clearCache();

	boolean isIdle();

	TileSet peekPageRegion(int actualPage, float scale, Rect viewRegion, Point previewSize, Point pageSize);

	void recycle();

	TileSet peekPage(int actualPage);
	
	
}
