package udk.android.reader.view.pdf;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Page renderer interface
 * 
 */
public interface PageRenderer {

	TileSet getPageRegion(int actualPage, float scale, Rect viewRegion, Point previewSize, Point pageSize);

	TileSet getNextPage(int num);

	boolean requestPageIfIdle(int num, float f, boolean s);

	TileSet getPreviousPage(int num);

	void requestPage(int num, float f, boolean s);

	void pause();

	void resume();

	void setPaused(boolean val);

	boolean isRendering();

	TileSet getPageIfReady(int num, boolean cacheResult);

	TileSet getCachedPage(int num);

	TileSet getPage(int num);

	/**
	 * CachingPageRenderer starts a new cache worker thread from clearCache.
	 */
	void clearCache();

	boolean isIdle();

	TileSet peekPageRegion(int actualPage, float scale, Rect viewRegion, Point previewSize, Point pageSize);

	/**
	 * CachingPageRenderer also stops its cache worker when recycled.
	 */
	void recycle();

	TileSet peekPage(int actualPage);
	
	
}
