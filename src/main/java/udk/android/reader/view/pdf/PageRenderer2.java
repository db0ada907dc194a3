/*
 * Keeps rendered PDF pages and zoomed tiles for a reader view, and coordinates caller-facing
 * request methods with background render work. Whole-page renders at fit zoom are stored in
 * pageCache by page index; in double-page mode one tile set can be stored under both pages of a
 * same-sized pair. Zoomed regions go into TileSetPair holders (the primary holder plus extra
 * holders), and renderHolder fills each holder's current request one tile at a time. Callers post
 * work by setting pendingPage or a holder request and notifying notifyLock, or by queuing
 * PageState entries that rerenderNextRequest takes in order. currentRender, guarded by renderLock,
 * records the job the pdf is running, so a newer conflicting request can stop it through
 * stopPdfRendering.
 */
package udk.android.reader.view.pdf;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.PdfEvent;
import udk.android.reader.pdf.PdfListener;
import com.unidocs.commonlib.util.CollectionUtil;
import udk.android.util.ErrorLogger;
import udk.android.util.GeometryUtil;

/**
 * Renders pages and tiles of a PDF and keeps the rendered pages in a cache.
 *
 * Tile set states: 1 is a whole page render, 2 is a tile render.
 */
public class PageRenderer2 implements
	PdfListener,
	PageRenderer,
	ViewChangeListener
{
	/**
	 * Set by clearCache and markStarted, and cleared by recycle.
	 */
	boolean started;
	/**
	 * waitForRender keeps looping until another thread sets finished to true or changes version
	 * from the value it read on entry.
	 */
	boolean finished;
	long version;
	
	/* Thread stuff */
	boolean paused;
	/**
	 * While non-null, isRendering reports true; requestPage starts a NotifyThread only when this
	 * is null, and clearRenderThread resets it.
	 */
	Thread renderThread;
	/**
	 * Moved to 100 ms after the current time on every requestPage call.
	 */
	long nextRenderTime;
	/**
	 * FIFO of rerender requests holding at most one entry per page and zoom; every access
	 * synchronizes on the list itself.
	 */
	public LinkedList<PageState> renderRequests;
	/**
	 * Serialises getPage, getPageIfReady and getFitPageIfReady; getPage holds it for its whole
	 * polling loop, so the other fetches wait until it returns.
	 */
	private Object fetchLock;
	/**
	 * Monitor that request methods notify after posting pendingPage or a holder request.
	 */
	Object notifyLock;
	Object renderLock;
	
	/**
	 * State 1 means a whole-page render and state 2 means a tile render; null means the pdf is
	 * running nothing for this renderer.
	 */
	TileSet currentRender; // must be protected by this.renderLock
	
	/**
	 * The map is synchronized for single calls, but iterating its views needs the map's own lock,
	 * which resume, onViewChanged and onPageRendered take. A null value counts as not cached.
	 */
	Map<Integer, TileSet> pageCache;
	
	/**
	 * Extra holders used by getPageRegion and searched on move requests; every access synchronizes
	 * on the list.
	 */
	List<TileSetPair> tileHolders;
	TileSetPair primaryHolder;
	
	/**
	 * Page asked for by getPageIfReady for renderNextPage to take next; 0 means none, so page 0
	 * can never be pending.
	 */
	int pendingPage;
	
	PDF pdf;

	/**
	 * Non-null only while rerenderNextRequest works on a request; it holds that request's
	 * makeRenderKey value.
	 */
	String lastRenderKey;
	/**
	 * True while getPage is fetching, so renderIntoHolder will not stop a whole-page render that
	 * the fetch is waiting for.
	 */
	private boolean fetchingPage;
	/**
	 * Zoom for the extra prerender pass in findTileToPrerender, used only when it is above the
	 * current page's fit zoom.
	 */
	float prerenderZoom;
	
	PageLayout pageLayout;
	ZoomService zoomService;
	private ViewSize viewSize;
	PageRenderer3 viewState;
	
	/**
	 * Only creates the locks and empty containers; no listener is registered and no thread is
	 * started until clearCache.
	 */
	PageRenderer2(PageLayout pageLayout, PDF pdf, ViewSize viewSize, PageRenderer3 viewState, ZoomService zoomService) {
		this.pageLayout = pageLayout;
		this.pdf = pdf;		
		this.viewSize = viewSize;
		this.viewState = viewState;
		this.zoomService = zoomService;
		
		this.notifyLock = new Object();
		this.pageCache = Collections.synchronizedMap(new HashMap<Integer, TileSet>());
		this.primaryHolder = new TileSetPair();
		this.tileHolders = new ArrayList<TileSetPair>();
		this.renderRequests = new LinkedList<PageState>();
		
		this.fetchLock = new Object();
		this.renderLock = new Object();
	}
	
	/*
	 * Render bitmap
	 */
	final Bitmap renderTileBitmap(int pageIndex,
			float scale, int left, int top,
			int width, int height) {
			// Renders one tile synchronously and returns the pdf's bitmap, which may be null.
			// While the call runs, currentRender describes the tile, so a request for another
			// page, zoom or area can stop it.
			TileSet currentTile = new TileSet();
			currentTile.state = 2;
			currentTile.pageIndex = pageIndex;
			currentTile.zoom = scale;
			currentTile.pageRect = new Rect(left, top,
								left + width, top + height);
			synchronized (renderLock) {
				this.currentRender = currentTile;
			}
			Bitmap bitmap = this.pdf.renderTile(pageIndex, scale,
				left, top, width, height,
				PDF.RenderPurpose.TILE);
			synchronized (renderLock) {
				this.currentRender = null;
			}
		return bitmap;
	}
	
	/**
	 * Finds the first tile of the page that is neither in the given
	 * list nor in the tile cache.
	 */
	final RenderResult findMissingTile(int pageIndex,
			float scale,
			int maxCount,
			List<RenderResult> existingTiles) {
		// Returns the first tile, row by row and left to right, that is neither in existingTiles
		// nor in the pdf tile cache. Tiles are view-sized and aligned to the page offset. Returns
		// null when none is missing or when the page is too big for maxCount.
		int pageWidth = this.pdf.getPageWidth(pageIndex, scale);
		int pageHeight = this.pdf.getPageHeight(pageIndex, scale);
		Point viewSize = this.viewState.getScaledViewSize();
		Point pageOffset = this.viewState.getPageOffset(pageIndex, scale);
		// Integer division counts only whole view-sized tiles. For example, a 1000x1500 page in a
		// 400x600 view gives 2*2 = 4, so maxCount 3 gives up at once.
		if ((pageWidth / viewSize.x) *
				(pageHeight / viewSize.y) > maxCount)
			return null;
		
		// The grid is aligned so that a column edge falls on the page offset. For example,
		// offset.x 250 and view width 100 give 250 - 200 = 50, which then moves to -50, so the
		// first column is a 50-wide sliver at x 0.
		int left = pageOffset.x - 
			( (pageOffset.x / viewSize.x ) *
			viewSize.x);
			
		// Start one tile to the left
		if (left > 0) {
			left -= viewSize.x;
		}
				
		int top = pageOffset.y - 
			( (pageOffset.y / viewSize.y ) *
			viewSize.y);
			
		// Start one tile up
		if (top > 0) {
			top -= viewSize.y;
		}					
					
		// A strip at the right or bottom edge narrower than TILE_EDGE_TOLERANCE gets no tile of
		// its own.
		while (top < pageHeight - LibConfiguration.TILE_EDGE_TOLERANCE) {			 
			while (left < pageWidth - LibConfiguration.TILE_EDGE_TOLERANCE) {
				int x = left;
				int width = viewSize.x;
				// Clips the tile to the page. For example, left -50 with width 100 becomes x 0
				// with width 50, and the right edge is cut at pageWidth.
				if (x < 0) {
					width -= (0 - x);
					x = 0;
				}
				if (x + width > pageWidth) {
					width = pageWidth - x;
				}
				int y = top;
				int height = viewSize.y;
				if (y < 0) {
					height -= (0 - y);
					y = 0;
				}
				if (y + height > pageHeight) {
					height = pageHeight - y;
				}
				boolean tileAlreadyRendered = false;
				// Existing tiles match on page, zoom and top-left corner only, not on size.
				if (CollectionUtil.isNotEmpty(existingTiles)) {
					for (RenderResult renderTile : existingTiles) {						
						if (renderTile.page == pageIndex
								&& renderTile.zoom == scale
								&& renderTile.left == x
								&& renderTile.top == y) {
							tileAlreadyRendered = true;
							break;							
						}						
					}					
				}
				// With the tile cache enabled, a tile already cached by the pdf at the same
				// position and size is also skipped.
				if (tileAlreadyRendered == false && !(LibConfiguration.USE_TILE_CACHE && this.pdf.hasCachedTile(pageIndex, scale, x, y, width, height))) {
					RenderResult renderTile = new RenderResult();
					renderTile.page = pageIndex;
					renderTile.zoom = scale;
					renderTile.left = x;
					renderTile.top = y;
					renderTile.width = width;
					renderTile.height = height;
					return renderTile;
				} else {
					left += viewSize.x;
				}
			}
			// Moves to the next row and restarts the columns at the same aligned left edge as the
			// first row.
			top += viewSize.y;
			left = pageOffset.x - 
				( (pageOffset.x / viewSize.x ) *
					viewSize.x);
			if (left > 0) {
				left -= viewSize.x;
			}
		}
		return null;
	}
	
	/**
	 * Special tile set which contains
	 * basic render of the whole page
	 */
	private TileSet renderBasicPage(int pageIndex, float scale) {
		// Renders the page at the given scale as one state-1 tile set holding a single tile at
		// 0,0. The tile is sized by the bitmap. Returns null when the pdf returns no bitmap, for
		// example when the render is stopped.
		TileSet tileSet = new TileSet();
		tileSet.state = 1;
		tileSet.pageIndex = pageIndex;
		tileSet.zoom = scale;
		Bitmap bitmap;
		synchronized (renderLock) {
			this.currentRender = tileSet;
		}
		// This call blocks until the page is done or stopped; currentRender stays set meanwhile so
		// getPageIfReady and renderIntoHolder can judge the conflict.
		bitmap = this.pdf.renderPage(pageIndex, scale, PDF.RenderPurpose.BASIC);
		/* Call is blocked here, pending the current
		 * render job is canceled */
		synchronized (renderLock) {
			this.currentRender = null;
		}
		if (bitmap != null) {
			RenderResult result = new RenderResult();
			result.left = 0;
			result.top = 0;
			result.zoom = scale;
			result.bitmap = bitmap;
			result.width = result.bitmap.getWidth();
			result.height = result.bitmap.getHeight();
			result.page = pageIndex;
				
			tileSet.addTile(result);
			
		} else {
			tileSet = null;
		}
		return tileSet;
	}
	
	/**
	 * Queues the requested region for rendering into the holder.
	 * 
	 * Returns the tile set rendered previously into the holder.
	 */
	private TileSet renderIntoHolder(TileSetPair holderPair
			,int page
			,float scale 
			,Rect region
			,Point pageSize
			,Point offset
			,boolean cancelCurrent
			,boolean checkHoldersOnMoveRequest) {		
		// Posts a region request into holderPair and returns the holder's previous back set,
		// marked valid only when it already covers the region. On a move request
		// (checkHoldersOnMoveRequest), a back set for the page held by an extra holder is adopted
		// first. Any throwable is logged, the request is dropped, and the previous set is returned
		// as invalid.
		TileSet previousTile = holderPair.getBack();
		try {
			/* Check if this is a Move request */
			if (checkHoldersOnMoveRequest && LibConfiguration.USE_EXTRA_TILE_HOLDERS) {
				/* Make sure that received set of holders does not change while 
				we go through it to see if requested page is in one of the holders */
				synchronized (tileHolders) {
					// Holding the tileHolders lock while searching keeps another thread from
					// adding or removing holders during the loop.
					if (previousTile == null || previousTile.pageIndex != page) {
						/* Requested page isn't on the actual holder page,
						 * check if needed page exists in another pageHolder */
						for (int n = 0; n < tileHolders.size(); n++) {
							TileSetPair tmpPageHolder = tileHolders.get(n);
							TileSet tmpTile = tmpPageHolder.getBack();
							if (tmpTile != null && tmpTile.pageIndex == page) {
								/*	Requested page found from another holder,
									move its tiles over and 
									remove that holder from list */
								holderPair.recycleBack();
								holderPair.setBack(tmpTile);
								tmpPageHolder.clearCurrent();
								tileHolders.remove(tmpPageHolder);
								break;
							}
						}
					}
				}
			}
			TileSet newTile = new TileSet();
			newTile.state = 2;
			newTile.pageIndex = page;
			newTile.zoom = scale;
			newTile.boundWidth = this.pdf.getPageWidth(page, scale);
			newTile.boundHeight = this.pdf.getPageHeight(page, scale);
			newTile.tileSize = pageSize;
			newTile.origin = offset;
			newTile.area = region;
			/* Check if we need to render this */
			if (previousTile != null && previousTile.pageIndex == page && previousTile.zoom == scale) {
				Rect previousRect = GeometryUtil.toRect(previousTile.getTilesBounds());
				if (previousRect.contains(region)) {
					previousTile.valid = true;
					holderPair.clearCurrent();
					/* Already rendered */
					return previousTile;
				} 
			}
			// From here on, the previous set no longer matches the view and is reported invalid to
			// the caller.
			if (previousTile != null) {
				previousTile.valid = false; 
			}
			// With the pdf closed or a zoom gesture running, the request is dropped rather than
			// queued, and the render thread is not notified.
			if (!this.pdf.isOpened()) {
				/*Render cannot work without pdf file */
				holderPair.clearCurrent();
				if (previousTile != null) {
					previousTile.valid = false; 
				}				
				return previousTile; // Pdf not opened, cannot render
			}  else if (zoomService.isZooming()) {
				holderPair.clearCurrent();
				if (previousTile != null) {
					previousTile.valid = false; 
				}				
				return previousTile; // When zooming do not render 
			}
			boolean pausePdfRender = false;
			// The running job is stopped only when cancelCurrent is set and it conflicts. A
			// whole-page render is stopped unless getPage is waiting for it. A tile render is
			// stopped unless it is for this page and zoom and overlaps the new aligned area.
			synchronized (renderLock) {
				if (currentRender != null 
						&& cancelCurrent) {
					try {
						Rect r2 = newTile.getAlignedRect();
						// An overlapping tile on the same page and zoom is kept running because
						// its result still falls inside the new request.
						if (currentRender.state != 2
								|| currentRender.pageIndex == page && currentRender.zoom == scale && Rect.intersects(r2, this.currentRender.pageRect)) {
							if (!this.fetchingPage && this.currentRender.state == 1) {
								pausePdfRender = true;
							}
						} else {
							pausePdfRender = true;
						}
					} catch (Exception e) {
						ErrorLogger.log(e);
					}
				}
			}
			if (pausePdfRender) {
				stopPdfRendering();
			}
			// Replaces any older request, so only the newest region per holder is rendered.
			holderPair.clearCurrent();
			holderPair.setCurrent(newTile);
			holderPair.updateBack();
			/* Set 'old buffer' dirty */ 
			if (previousTile != null) {
				previousTile.valid = false;
			}				
		} catch (Throwable th) {
			ErrorLogger.log(th);
			holderPair.clearCurrent();
			if (previousTile != null) {
				previousTile.valid = false;
			}
			return previousTile;
		}
		// Wakes a render thread waiting on notifyLock. This point is reached only after a request
		// was actually posted.
		synchronized (this.notifyLock) {// wake up the render thread
			try {
				this.notifyLock.notify();
			} catch (Exception ignore) {				
			}						
		}
		return previousTile;
	}
	
	/*
	 * Caches the page, in double page mode also for its pair page
	 * when both have the same size.
	 */
	private void cachePage(int page, TileSet tileSet) {
		// Stores the set under the page and, in double-page mode, also under its pair page if both
		// have the same bounds at zoom 1. A pair value of 0 means no pair.
		this.pageCache.put(page, tileSet);
		if (LibConfiguration.DOUBLE_PAGE) {
			int samePage = 0;// 0 in case there is no paired page
			// Pairing by parity: with DOUBLE_PAGE_EVEN_FIRST, odd page 3 pairs with 2 and even
			// page 4 with 5; without it, 3 pairs with 4 and 4 with 3.
			if (page % 2 > 0) { //odd
				if (pdf.containsPage(page - 1)) {
					if (LibConfiguration.DOUBLE_PAGE_EVEN_FIRST) {
						samePage = page - 1; // Previous page
					} else {
							samePage = page + 1; // Next page
					}
				}
			} else { // even
			    if (pdf.containsPage(page + 1)) {
				    if (LibConfiguration.DOUBLE_PAGE_EVEN_FIRST) {
				    	samePage = page + 1; // Next page						    	
				    } else {
				    	samePage = page - 1; // Previous page
				    }					
				}					
			}
			// Only pages of identical size at zoom 1.0 share one tile set. Both map keys then
			// point to the same instance, which evictPage and onPageRendered take into account.
			if (samePage != 0 
					&& pdf.getPageBoundsWidth(page, 1.0f) == pdf.getPageBoundsWidth(samePage, 1.0f)
					&& pdf.getPageBoundsHeight(page, 1.0f) == pdf.getPageBoundsHeight(samePage, 1.0f)) {
					//cache the page sized as same as the
					//other of the pair
					this.pageCache.put(samePage, tileSet);	
			}
		}
	}
	
	/**
	 * Renders the given tile into the tile cache of the pdf.
	 */
	static void prerenderTile(PageRenderer2 renderer, RenderResult tile) {
		// Renders the tile into the pdf's tile cache rather than into a holder. currentRender is
		// set meanwhile, so a conflicting request can stop this job like any other tile render.
		int page = tile.page;
		float zoom = tile.zoom;
		int left = tile.left;
		int top = tile.top;
		int width = tile.width;
		int height = tile.height;
		TileSet currentTile = new TileSet();
		currentTile.state = 2;
		currentTile.pageIndex = page;
		currentTile.zoom = zoom;
		currentTile.pageRect = new Rect(left, top, left + width, top + height);
		synchronized (renderer.renderLock) {
			renderer.currentRender = currentTile;
		}
		renderer.pdf.cacheTile(page, zoom, left, top, width, height, PDF.RenderPurpose.TILE);
		synchronized (renderer.renderLock) {
			renderer.currentRender = null;
		}
	}
	
	/**
	 * Renders the missing tile of the holder's request with the largest
	 * visible area; the other missing tiles only when configured.
	 */
	static void renderHolder(PageRenderer2 renderer, TileSetPair holder) {
		// Does one step of a holder request. It splits the request's aligned area into tile-sized
		// cells and skips cells already in the back set. It renders the missing cell with the
		// largest visible overlap with request.area and adds it to the back set. When no cell is
		// missing, the request is cleared.
		TileSet request = holder.getCurrent();
		TileSet backTiles = holder.getBack();
		try {
			holder.updateBack();
			Rect area = request.getAlignedRect();
			// Ceiling division: an aligned width of 250 with tileSize.x 100 gives 2 and then 3
			// columns.
			int columns = area.width() / request.tileSize.x;
			if (area.width() % request.tileSize.x > 0) {
				columns++;
			}
			int rows = area.height() / request.tileSize.y;
			if (area.height() % request.tileSize.y > 0) {
				rows++;
			}
			List<Rect> otherRects = new ArrayList<Rect>();
			Rect bestRect = null;
			int bestArea = 0;
			for (int column = 0; column < columns; column++) {
				for (int row = 0; row < rows; row++) {
					int tileLeft;
					int tileWidth;
					// When the area starts at the page's left edge and the back set has a positive
					// origin, column 0 is a sliver from 0 to origin.x. Later columns start at
					// origin.x; for example, origin 30 and tile 100 give columns at 0, 30, 130.
					if (area.left == 0 && backTiles.origin.x > 0) {
						if (column == 0) {
							tileLeft = 0;
							tileWidth = request.origin.x;
						} else {
							tileLeft = (column - 1) * request.tileSize.x + request.origin.x;
							tileWidth = request.tileSize.x + tileLeft > request.boundWidth ? request.boundWidth - tileLeft : request.tileSize.x;
						}
					} else {
						tileLeft = request.tileSize.x * column + area.left;
						// Tiles are clipped to the page bounds. For example, boundWidth 250 and
						// tileLeft 200 give width 50.
						tileWidth = request.tileSize.x + tileLeft > request.boundWidth ? request.boundWidth - tileLeft : request.tileSize.x;
					}
					int tileTop;
					int tileHeight;
					if (area.top == 0 && backTiles.origin.y > 0) {
						if (row == 0) {
							tileTop = 0;
							tileHeight = request.origin.y;
						} else {
							tileTop = (row - 1) * request.tileSize.y + request.origin.y;
							tileHeight = request.tileSize.y + tileTop > request.boundHeight ? request.boundHeight - tileTop : request.tileSize.y;
						}
					} else {
						tileTop = request.tileSize.y * row + area.top;
						tileHeight = request.tileSize.y + tileTop > request.boundHeight ? request.boundHeight - tileTop : request.tileSize.y;
					}
					// Only cells whose top-left corner has no tile in the back set are candidates;
					// the visible area is their overlap with the requested region, not the aligned
					// area.
					if (backTiles.findTile(tileLeft, tileTop) == null) {
						Rect visible = new Rect(request.area);
						Rect tileRect = new Rect(tileLeft, tileTop, tileWidth + tileLeft, tileHeight + tileTop);
						visible.intersect(tileRect);
						int visibleArea = visible.width() * visible.height();
						// The strict comparison keeps the earlier cell on ties. Cells with no
						// visible overlap never become best and go to otherRects.
						if (visibleArea > bestArea) {
							if (bestRect != null) {
								otherRects.add(bestRect);
							}
							bestRect = tileRect;
							bestArea = visibleArea;
						} else {
							otherRects.add(tileRect);
						}
					}
				}
			}
			// When enabled, the non-best missing cells are filled first in this same call, each
			// from the pdf tile cache when possible or else rendered immediately.
			if (LibConfiguration.RENDER_ALL_VISIBLE_TILES) {
				for (Rect rect : otherRects) {
					Bitmap bitmap = null;
					if (LibConfiguration.USE_TILE_CACHE) {
						bitmap = renderer.pdf.getCachedTile(request.pageIndex, request.zoom, rect.left, rect.top, rect.width(), rect.height(),
								PDF.RenderPurpose.TILE);
					}
					if (bitmap == null) {
						bitmap = renderer.pdf.renderTileNow(request.pageIndex, request.zoom, rect.left, rect.top, rect.width(), rect.height(),
								PDF.RenderPurpose.TILE);
					}
					if (bitmap != null) {
						RenderResult tile = new RenderResult();
						tile.left = rect.left;
						tile.top = rect.top;
						tile.bitmap = bitmap;
						tile.width = tile.bitmap.getWidth();
						tile.height = tile.bitmap.getHeight();
						tile.zoom = request.zoom;
						tile.page = request.pageIndex;
						backTiles.addTile(tile);
					}
				}
			}
			float zoom = request.zoom;
			int page = request.pageIndex;
			Bitmap bitmap;
			boolean rendered;
			// bestArea stays 0 when no cell is missing or none is visible, and then nothing is
			// rendered.
			if (bestArea > 0) {
				bitmap = renderer.renderTileBitmap(page, zoom, bestRect.left, bestRect.top, bestRect.width(), bestRect.height());
				rendered = true;
			} else {
				bitmap = null;
				rendered = false;
			}
			// The tile is kept only if it still overlaps the request's aligned area; it is sized
			// by the returned bitmap, not by bestRect.
			if (bitmap != null && request != null && zoom == request.zoom && page == request.pageIndex && Rect.intersects(request.getAlignedRect(),
					new Rect(bestRect.left, bestRect.top, bestRect.left + bitmap.getWidth(), bestRect.top + bitmap.getHeight()))) {
				RenderResult tile = new RenderResult();
				tile.left = bestRect.left;
				tile.top = bestRect.top;
				tile.bitmap = bitmap;
				tile.width = tile.bitmap.getWidth();
				tile.height = tile.bitmap.getHeight();
				tile.zoom = zoom;
				tile.page = page;
				backTiles.addTile(tile);
			}
			// A request with nothing left to render is cleared, so isHolderUsable and
			// findUsableHolder stop reporting this holder.
			if (!rendered) {
				holder.clearCurrent();
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	/**
	 * Sets started and returns true so a caller can use it inside an expression.
	 */
	static boolean markStarted(PageRenderer2 renderer) {
		renderer.started = true;
		return true;
	}
	
	/**
	 * @param holder Tile holder state in currently
	 */
	private boolean isHolderUsable(TileSetPair holder) {
		// A holder has work when it has a current request and the view is zoomed away from fit
		// zoom; at fit zoom whole pages are used instead.
		return (holder.getCurrent() != null) 
				&& (!viewState.isAtFitZoom());
	}
	
	static String makeRenderKey(int pageIndex, float scale, boolean fitWidth) {
		// For example, page 3, scale 1.5 and fitWidth true give "#3#1.5#true"; isRerendering
		// compares against this key.
		return "#" + pageIndex + "#" + scale + "#" + fitWidth;
	}
	
	/**
	 * Takes the oldest rerender request and renders its tiles
	 * and its cached page again.
	 */
	static void rerenderNextRequest(PageRenderer2 renderer) {
		// Takes the oldest queued request and re-renders, in place, each held tile of that page
		// and zoom, then the cached whole page. Tiles or pages whose render yields nothing,
		// including while the pdf's render is suspended, are dropped and their sets marked
		// invalid. Out-of-memory errors are treated the same way, with a GC request.
		PageState request = null;
		synchronized (renderer.renderRequests) {
			if (renderer.renderRequests.size() > 0) {
				request = renderer.renderRequests.removeFirst();
			}
		}
		if (request == null) {
			return;
		}
		int page = request.page;
		float zoom = request.zoom;
		boolean fitWidth = request.fitWidth;
		ErrorLogger.log("## FORCE RERENDER PAGE SYNC : " + fitWidth);
		try {
			// Setting the key first makes isRendering and isRerendering report this request for
			// its whole duration.
			renderer.lastRenderKey = makeRenderKey(page, zoom, fitWidth);
			// A fit-width request also clears the pdf's cached tiles for this page and zoom, so
			// they are not served again.
			if (LibConfiguration.USE_TILE_CACHE && fitWidth) {
				renderer.pdf.clearTileCache(zoom, page);
			}
			// Back sets are copied out under the tileHolders lock so the slow renders below run
			// without holding it.
			List<TileSet> tileSets = new ArrayList<TileSet>();
			tileSets.add(renderer.primaryHolder.getBack());
			synchronized (renderer.tileHolders) {
				for (int i = 0; i < renderer.tileHolders.size(); i++) {
					tileSets.add(renderer.tileHolders.get(i).getBack());
				}
			}
			for (TileSet tileSet : tileSets) {
				if (tileSet != null && tileSet.pageIndex == page && tileSet.zoom == zoom) {
					for (RenderResult tile : tileSet.getTiles()) {
						// Rechecks that the tile is still in the set and that the set still
						// matches before each render, so a tile removed or a set reassigned
						// meanwhile is skipped.
						if (tileSet != null && tileSet.containsTile(tile) && tileSet.pageIndex == page && tileSet.zoom == zoom) {
							try {
								int width = tile.bitmap.getWidth();
								int height = tile.bitmap.getHeight();
								Bitmap bitmap;
								// Each tile is rendered again at its current bitmap size, so a
								// clipped edge tile keeps its clipped size.
								if (renderer.pdf.isRenderSuspended()) {
									bitmap = null;
								} else {
									bitmap = renderer.pdf.renderTile(tileSet.pageIndex, tile.zoom, tile.left, tile.top, width, height,
											PDF.RenderPurpose.TILE);
								}
								// The old bitmap is recycled only after a replacement exists.
								// Without one, the tile is removed and the set is marked invalid
								// so it is requested again.
								if (bitmap != null) {
									if (tile.bitmap != null) {
										tile.bitmap.recycle();
									}
									tile.bitmap = bitmap;
								} else if (tileSet.removeTile(tile)) {
									tileSet.valid = false;
								}
								renderer.viewState.suspendRender();
							} catch (OutOfMemoryError e) {
								// Memory ran out for this tile: it is dropped like a failed
								// render, and a GC is requested before continuing with the next
								// tile.
								ErrorLogger.log(e);
								if (tileSet.removeTile(tile)) {
									tileSet.valid = false;
								}
								System.gc();
								renderer.viewState.suspendRender();
							}
						}
					}
				}
			}
			try {
				// The cached page is re-rendered at the zoom of its first tile. If that fails, the
				// page and its same-sized pair are evicted so renderNextPage renders them again.
				TileSet cached = renderer.pageCache.get(page);
				if (cached != null) {
					RenderResult tile = cached.getTile(0);
					Bitmap bitmap;
					if (renderer.pdf.isRenderSuspended()) {
						bitmap = null;
					} else {
						bitmap = renderer.pdf.renderPage(page, tile.zoom, PDF.RenderPurpose.BASIC);
					}
					if (bitmap != null) {
						if (tile.bitmap != null) {
							tile.bitmap.recycle();
						}
						tile.bitmap = bitmap;
					} else {
						renderer.evictPage(page);
					}
				}
				renderer.viewState.suspendRender();
			} catch (OutOfMemoryError e) {
				ErrorLogger.log((Object) e);
				renderer.evictPage(page);
				System.gc();
				renderer.viewState.suspendRender();
			}
		} catch (Throwable e) {
			ErrorLogger.log(e);
		} finally {
			// Clearing the key ends isRendering and isRerendering for this request, even when
			// it failed.
			renderer.lastRenderKey = null;
			renderer.viewState.suspendRender();
		}
	}
	
	/**
	 * Check for page in cache.
	 */
	final boolean isPageCached(int page) {
		// A key mapped to null also counts as not cached.
		return this.pageCache.get(page) != null;
	}

	/**
	 * Find the next missing tile of the page for
	 * the tiles rendered by move requests 
	 */
	final RenderResult getTileForPage(int page) {
		// Finds the next tile to prerender for a page while zoomed. Tiles already held by any
		// holder for that page are excluded, and the number of tiles is bounded by
		// PRERENDER_MAX_TILES. Returns null at fit zoom, while paused, before layout is ready or
		// when no holder has a back set.
		if (LibConfiguration.USE_TILE_CACHE && LibConfiguration.PRERENDER_TILES) {
			TileSet primaryBack = this.primaryHolder.getBack();
			if (!this.viewState.isAtFitZoom() 
					&& primaryBack != null
					&& this.pageLayout.isReady()
					&& !this.paused) {
				// Collects the back sets of all holders under the tileHolders lock, then keeps
				// only the tiles of the requested page.
				List<TileSet> holderList = new ArrayList();
				holderList.add(primaryBack);
				synchronized (this.tileHolders) {
					for (int i = 0; i < this.tileHolders.size(); i++) {
						holderList.add(((TileSetPair) this.tileHolders.get(i)).getBack());
					}
				}
				List<RenderResult> outputRenders = new ArrayList();
				for (TileSet set : holderList) {
					if (set != null && page == set.pageIndex) {
						outputRenders.addAll(set.getTiles());
					}
				}
				// The current page uses the view's page zoom. Other pages use their own fit-width
				// or fit-height zoom when the pdf is in that mode, because their size can differ.
				float pageScale = this.viewState.getPageZoom();
				if (page != this.pdf.getCurrentPage()) {
					if (this.pdf.isFitWidth()) {
						pageScale = this.pdf.getFitWidthZoom(page, 
								this.viewSize.width);
					} else if (this.pdf.isFitHeight()) {
						pageScale = this.pdf.getFitHeightZoom(page,
								this.viewSize.height);
					}
				}
				return this.findMissingTile(page,
						pageScale,
						LibConfiguration.PRERENDER_MAX_TILES,
						outputRenders);
			}
		}
		return null;
	}

	/**
	 * Remove page from cache
	 */
	final void evictPage(int page) {
		// Removes the page and, in double-page mode, its same-sized pair from the cache, and
		// recycles their bitmaps; the pair rules match cachePage.
		TileSet currentTile = this.pageCache.remove(page);
		if (currentTile != null) {
			 currentTile.recycleAll();
		}
		if (LibConfiguration.DOUBLE_PAGE) {
			int pairedPage = 0;
			if (page % 2 > 0) { //odd
				if (this.pdf.containsPage(page - 1)) {
					if (LibConfiguration.DOUBLE_PAGE_EVEN_FIRST) {
						pairedPage = page - 1; // Previous page
					} else {
						pairedPage = page + 1; // Next page
					}
					
				}
				
			} else { //even
			    if (this.pdf.containsPage(page + 1)) {
				    if (LibConfiguration.DOUBLE_PAGE_EVEN_FIRST) {
				    	pairedPage = page + 1; // Next page						    	
				    } else {
				    	pairedPage = page - 1; // Previous page						    	
				    }
					
				}					
			}
			if (pairedPage != 0 && this.pdf.getPageBoundsWidth(page, 1.0f) == this.pdf.getPageBoundsWidth(pairedPage, 1.0f) 
					&& this.pdf.getPageBoundsHeight(page, 1.0f) == this.pdf.getPageBoundsHeight(pairedPage, 1.0f)) {
				//...remove the pair page cached with it
				TileSet evicted = this.pageCache.remove(pairedPage);
				if (evicted != null) {
					evicted.recycleAll();
				}
			}			
		}
	}
	
	/**
	 * Returns whether the current page or its neighbours still
	 * need a whole page render.
	 */
	static boolean needsPageRender(PageRenderer2 renderer) {
		// True when the current page is not cached. Otherwise, where preloading is allowed, it is
		// also true when the next or previous neighbour is not cached. In double-page mode the
		// neighbour is two pages away, or one when that page does not exist.
		if (renderer.pageLayout.isReady()) {
			int page = renderer.pdf.getCurrentPage();
			if (!renderer.isPageCached(page)) {
				return true;
			}
			// Neighbours count only when current-page-only caching is off or the view is at fit
			// zoom, and when the page is fully visible if PRELOAD_ONLY_WHEN_FULLY_VISIBLE is set.
			if ((!LibConfiguration.CACHE_CURRENT_PAGE_ONLY_WHEN_ZOOMED || renderer.viewState.isAtFitZoom())
					&& (!LibConfiguration.PRELOAD_ONLY_WHEN_FULLY_VISIBLE || renderer.viewState.isFullyVisibleInView())) {
				if (LibConfiguration.DOUBLE_PAGE) {
					// For example, on page 7 of 8 in double-page mode, page 9 does not exist, so
					// the check falls back to page 8 if hasNextPage holds.
					if (renderer.pdf.containsPage(page + 2)
							? !renderer.isPageCached(page + 2)
							: renderer.pdf.hasNextPage() && !renderer.isPageCached(page + 1)) {
						return true;
					}
					if (renderer.pdf.containsPage(page - 2)) {
						if (!renderer.isPageCached(page - 2)) {
							return true;
						}
					} else if (renderer.pdf.hasPreviousPage()) {
						if (!renderer.isPageCached(page - 1)) {
							return true;
						}
					}
					return false;
				}
				if (renderer.pdf.hasNextPage() && !renderer.isPageCached(page + 1)) {
					return true;
				}
				if (renderer.pdf.hasPreviousPage()) {
					if (!renderer.isPageCached(page - 1)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Renders the pending page, else the current page or one of its
	 * neighbours that is not cached yet, and caches it.
	 */
	static void renderNextPage(PageRenderer2 renderer) {
		boolean nextFound = false;
		int page;
		// A pending page is used once: it is cleared whether or not it is still valid and
		// uncached.
		if (renderer.pendingPage > 0) {
			if (renderer.pdf.isPageValid(renderer.pendingPage) && !renderer.isPageCached(renderer.pendingPage)) {
				page = renderer.pendingPage;
			} else {
				page = 0;
			}
			renderer.pendingPage = 0;
		} else {
			page = 0;
		}
		// Otherwise the order is the current page, then the next neighbour, then the previous one;
		// in double-page mode a neighbour is two pages away when that page exists.
		if (page == 0) {
			int current = renderer.pdf.getCurrentPage();
			if (!renderer.isPageCached(renderer.pdf.getCurrentPage())) {
				page = renderer.pdf.getCurrentPage();
			} else if (!LibConfiguration.PRELOAD_ONLY_WHEN_FULLY_VISIBLE || renderer.viewState.isFullyVisibleInView()) {
				if (LibConfiguration.DOUBLE_PAGE) {
					if (renderer.pdf.containsPage(renderer.pdf.getCurrentPage() + 2)) {
						if (!renderer.isPageCached(renderer.pdf.getCurrentPage() + 2)) {
							page = renderer.pdf.getCurrentPage() + 2;
							nextFound = true;
						}
					} else if (renderer.pdf.containsPage(renderer.pdf.getCurrentPage() + 1)
							&& !renderer.isPageCached(renderer.pdf.getCurrentPage() + 1)) {
						page = renderer.pdf.getCurrentPage() + 1;
						nextFound = true;
					}
					if (!nextFound) {
						if (renderer.pdf.containsPage(renderer.pdf.getCurrentPage() - 2)) {
							if (!renderer.isPageCached(renderer.pdf.getCurrentPage() - 2)) {
								page = renderer.pdf.getCurrentPage() - 2;
							}
						} else if (renderer.pdf.containsPage(renderer.pdf.getCurrentPage() - 1)
								&& !renderer.isPageCached(renderer.pdf.getCurrentPage() - 1)) {
							page = renderer.pdf.getCurrentPage() - 1;
						}
					}
				} else if (renderer.pdf.hasNextPage() && !renderer.isPageCached(renderer.pdf.getCurrentPage() + 1)) {
					page = renderer.pdf.getCurrentPage() + 1;
				} else if (renderer.pdf.hasPreviousPage() && !renderer.isPageCached(renderer.pdf.getCurrentPage() - 1)) {
					page = renderer.pdf.getCurrentPage() - 1;
				}
			}
		}
		// Pages are cached at the view's fit zoom for that page; a zoom of 0 or less means no
		// render.
		float zoom = renderer.viewState.getFitZoom(page);
		if (zoom > 0.0F && renderer.pdf.isPageValid(page)) {
			TileSet tileSet = renderer.renderBasicPage(page, zoom);
			// Layout readiness and page validity are rechecked after the blocking render; if
			// either fails, the new set is not cached.
			if (tileSet != null && renderer.pageLayout.isReady() && renderer.pdf.isPageValid(page)) {
				tileSet.valid = true;
				renderer.cachePage(page, tileSet);
				if (!LibConfiguration.SKIP_REFRESH_AFTER_PAGE_RENDER) {
					renderer.viewState.suspendRender();
				}
			}
		}
	}
	
	/**
	 * Finds the next tile to prerender on the current page
	 * or on the pages after it.
	 */
	static RenderResult findTileToPrerender(PageRenderer2 renderer) {
		// Looks first for a missing tile on the current page at the view's zoom, then at
		// prerenderZoom without a tile limit, and then on the following pages.
		RenderResult tile = null;
		if (renderer.pageLayout.isReady()) {
			int current = renderer.pdf.getCurrentPage();
			if (LibConfiguration.PRERENDER_CURRENT_PAGE && renderer.pdf.containsPage(current)) {
				tile = renderer.getTileForPage(current);
				if (tile != null) {
					return tile;
				}
				// The extra pass runs only when prerenderZoom is larger than the page's fit zoom,
				// and it passes no exclusion list, so only the pdf tile cache filters tiles.
				if (renderer.prerenderZoom > renderer.viewState.getFitZoom(current)) {
					if (LibConfiguration.USE_TILE_CACHE && LibConfiguration.PRERENDER_TILES
							&& renderer.pageLayout.isReady()
							&& !renderer.paused
							&& renderer.prerenderZoom > renderer.viewState.getFitZoom(current)) {
						tile = renderer.findMissingTile(current, renderer.prerenderZoom, Integer.MAX_VALUE, null);
					}
					if (tile != null) {
						return tile;
					}
				}
			}
			// Covers PRERENDER_PAGE_COUNT - 1 pages after the current one; for example, count 3 on
			// page 5 checks pages 6 and 7.
			for (int i = current + 1; i <= LibConfiguration.PRERENDER_PAGE_COUNT + current - 1; i++) {
				if (LibConfiguration.PRERENDER_NEXT_PAGES && renderer.pdf.containsPage(i)) {
					tile = renderer.getTileForPage(i);
					if (tile != null) {
						break;
					}
				}
			}
		}
		return tile;
	}
	
	static Thread clearRenderThread(PageRenderer2 renderer) {
		// Clears renderThread so isRendering can drop to false and requestPage can start a new
		// thread; it always returns null.
		renderer.renderThread = null;
		return null;
	}
	
	/**
	 * Cancels and recycles all holders
	 */
	private void releaseHolders() {
		// Cancels each holder's request and recycles its back set, the primary holder first and
		// then the extra holders under their list lock.
		primaryHolder.clearCurrent();
		primaryHolder.recycleBack();
		synchronized (this.tileHolders) {
			for (int i = 0; i < tileHolders.size(); i++) {
				TileSetPair pager = tileHolders.get(i);
				pager.clearCurrent();
				pager.recycleBack();
			}
		}
	}

	// stop rendering in the pdf lib
	private void stopPdfRendering() {
		// Stops the pdf only while it is rendering.
		if (pdf.isRendering()) {
			pdf.stopRendering();
		}		
	}
		
	/**
	 * Get requested page
	 */
	@Override
	public final TileSet getPage(int page) {
		// Blocks until the page's fit-zoom render is cached, polling every 10 ms. It also stops
		// once the page is no longer valid, the view leaves fit zoom or a zoom starts, and then
		// returns null. Holders are released first because whole pages replace zoomed tiles.
		TileSet pageTileSet = null;
		synchronized (this.fetchLock) {
			this.fetchingPage = true;
			releaseHolders();
			while (this.pdf.isOpened() 
					&& (this.viewState.isAtFitZoom()) &&
					this.pdf.isPageValid(page)) {
				// With PRELOAD_ONLY_WHEN_FULLY_VISIBLE set, a page other than the current one is
				// refused while the view is not fully visible.
				if (LibConfiguration.PRELOAD_ONLY_WHEN_FULLY_VISIBLE) {
					if (!this.viewState.isFullyVisibleInView() && this.pdf.getCurrentPage() != page) {
						this.fetchingPage = false;
						return null;
					}
				}
				// Each poll may stop a conflicting render and re-post pendingPage. The nested
				// fetchLock acquisition inside getPageIfReady succeeds because Java monitors are
				// reentrant.
				pageTileSet = getPageIfReady(page, true);
				if (pageTileSet != null 
					|| !this.viewState.isAtFitZoom() 
					|| this.zoomService.isZooming()) {
					break;
				}
				try {
					Thread.sleep(10);
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
			}
			this.fetchingPage = false;
		}
		return pageTileSet;
	}
	
	/**
	 * Renders the region into an extra tile holder
	 */
	@Override
	public final TileSet getPageRegion(int page,
					float scale, Rect region,
					Point pageSize, Point offset) {
		// Uses the first extra holder and creates it when the list is empty. It neither stops
		// running work nor adopts sets from other holders, unlike peekPageRegion.
		if (!LibConfiguration.USE_EXTRA_TILE_HOLDERS) {
			return null;			
		}
		TileSetPair tilesPair;
		synchronized (this.tileHolders) {
			if (CollectionUtil.isEmpty(this.tileHolders)) { 
				tilesPair = new TileSetPair();
				this.tileHolders.add(tilesPair);
			} else {
				tilesPair = tileHolders.get(0);
			}
		}
		return renderIntoHolder(
				tilesPair,
				page,
				scale,
				region, pageSize, offset,
				false,
				false);
	}
	
	/**
	 * Returns the page if it is already rendered, otherwise
	 * requests its render and returns null.
	 */
	@Override
	public final TileSet getPageIfReady(int page,
			boolean cancelConflicts) {
		// Returns the cached whole page, or null after posting the page as pendingPage. Posting is
		// skipped while the pdf is closed, the page is invalid or a zoom is running.
		TileSet pageTileSet = null;
		
		synchronized (this.fetchLock) {
			if (this.pdf.isOpened() &&
					this.pdf.isPageValid(page)) {
				// Check for cached version
				pageTileSet = this.pageCache.get(page);
				if (pageTileSet != null) {
					return pageTileSet;
				}
				if (!this.zoomService.isZooming()) {
					this.pendingPage = page;
					boolean pause = false;
					synchronized (this.renderLock) {
						if (this.currentRender != null) {
							// A running job conflicts unless it is the whole-page render of this
							// same page at its fit zoom. A conflict is stopped only when
							// cancelConflicts is set.
							if (cancelConflicts
								&& (this.currentRender.state != 1
									|| this.currentRender.pageIndex != page
									|| this.currentRender.zoom != this.viewState.getFitZoom(page))) {
								pause = true;
							}
						}
					}
					// In the stopping case the render thread is not notified here; otherwise it is
					// woken to take the pending page.
					if (pause) {
						stopPdfRendering();
					} else {
						synchronized (this.notifyLock) {
							try {
								this.notifyLock.notify();
							} catch (Exception e) {
							}
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Start PDF rendering
	 */
	@Override
	public void clearCache() {
		// Registers for pdf and zoom events and starts the daemon RenderThread; until then, posted
		// work is only recorded.
		this.pdf.addListener(this);// register event listener
		this.zoomService.addListener(this);// register event listener
		this.started = true;
		Thread renderThread = new RenderThread(this);
		renderThread.setDaemon(true);
		renderThread.start();
	}
	
	/**
	 * Queues a rerender request for the page
	 */
	@Override
	public final void requestPage(int pageIndex, float scale, boolean fitWidth) {
		// Queues a rerender of the page at the scale. An existing request for the same page and
		// scale is moved to the end instead of being duplicated.
		PageState pageState;
		synchronized (this.renderRequests) {
			pageState = null;
			// Walking from the end keeps earlier indices valid after a removal.
			for (int i = this.renderRequests.size() - 1; i >= 0; i--) {
				PageState prevPageRequest = (PageState) this.renderRequests.get(i);
				if (prevPageRequest.page == pageIndex
						&& prevPageRequest.zoom == scale) {
					this.renderRequests.remove(prevPageRequest);
					pageState = prevPageRequest;
					// Merged requests keep fitWidth true if either request had it. For example, an
					// old false and a new true give true, and an old true and a new false also
					// give true.
					pageState.fitWidth = (pageState.fitWidth != fitWidth) ? true : pageState.fitWidth;
				}
			}
			if (pageState == null) {
				pageState = new PageState();
				pageState.page = pageIndex;
				pageState.zoom = scale;
				pageState.fitWidth = fitWidth;
			}
			this.renderRequests.addLast(pageState);
		}
		this.nextRenderTime = System.currentTimeMillis() + 100;
		// The first queued request starts a NotifyThread; later ones reuse it until
		// clearRenderThread resets the field.
		if (this.renderThread == null) {
			this.renderThread = new NotifyThread(this);
			this.renderThread.start();
		}
	}
	
	@Override
	public void waitForRender(PdfEvent event) {
		// Drops the page cache, releases holders, resets the tile cache and cancels requests. It
		// then keeps stopping the pdf every 100 ms until finished is set or version changes.
		resume();
		flushAndRefresh(true);
		cancelHolders();
		long startVersion = this.version;
		
		while (!this.finished && startVersion == this.version) {
			try {
				stopPdfRendering();
				Thread.sleep(100);
			} catch (Exception ignore) {
				ErrorLogger.log(ignore);
			}
		}
		
	}
	
	/**
	 * Do nothing
	 */
	@Override
	public final void onSelectionUpdated(ViewChange vs) {
		
		
	}
	
	@Override	
	public final void setPaused(boolean paused) {
		// While paused, getTileForPage and findTileToPrerender find nothing to prerender.
		this.paused = paused;
	}

	@Override
	public final void onViewChanged() {
		// With current-page-only caching and a zoomed view, every cached page except the current
		// one is recycled. The current page's set is put back, together with its same-sized pair.
		if (LibConfiguration.CACHE_CURRENT_PAGE_ONLY_WHEN_ZOOMED
				&& !this.viewState.isAtFitZoom()) {
			int current = pdf.getCurrentPage();
			TileSet cTile = pageCache.remove(current);
			synchronized (pageCache) {
				for (TileSet set : pageCache.values()) {
					set.recycleAll();					
				}
				pageCache.clear();
			}
			// If the current page was not cached, null is stored, which isPageCached treats as
			// missing.
			cachePage(current, cTile);
		}
		// A zoom gesture away from fit zoom makes pending tile requests and the running render
		// obsolete.
		if (this.zoomService.isZooming()
				&& !this.viewState.isAtFitZoom()) {
			cancelHolders();
			stopPdfRendering();
		}
	}

	/**
	 *	Returns null if not rendered
	 */
	@Override
	public TileSet getCachedPage(int page) {
		// Check for cached version of the page
		return (TileSet) this.pageCache.get(page);
	}

	/**
	 * Renders the region into the primary holder
	 */
	@Override
	public final TileSet peekPageRegion(int page, float scale, Rect region,
		Point pageSize, Point offset) {

		// Posts the region into the primary holder, stopping a conflicting render and taking over
		// a matching set from an extra holder. Returns the previous back set, valid only if it
		// already covers the region.
		return this.renderIntoHolder(
			this.primaryHolder,
			page,
			scale, region,
			pageSize, offset,
			true,
			true);
	
	}
	
	@Override
	public final void prepare() {
	}
	
	@Override
	public final void onRenderDone(PdfEvent event) {
		/* Not needed  */ 
	}
	
	@Override	
	public final void onSelectionEnded(ViewChange vs) {		
		// Releases the holders, without resetting the tile cache, when the selection's base scale
		// differs from the pdf's base zoom and does not exceed the current fit zoom.
		if (this.pdf.getBaseZoom() != vs.baseScale
				&& this.viewState.getCurrentFitZoom() >= vs.baseScale) {
			flushAndRefresh(false);
		}
	}
	
	/**
	 * Releases the holders and resets the tile cache of the pdf
	 */
	public final void flushAndRefresh(boolean reloadPdf) {
		// Holders are always released; the pdf tile cache is reset at the base zoom only when
		// reloadPdf is set and the pdf is open.
		releaseHolders();
		if (LibConfiguration.USE_TILE_CACHE		&& reloadPdf
				&& this.pdf.isOpened()) {
			this.pdf.resetTileCache(this.pdf.getBaseZoom());
		}
	}
	
	/**
	 * Returns whether the given request is being rerendered right now.
	 */
	@Override
	public final boolean isRerendering(int page, float scale, boolean fitWidth) {
		// True only while rerenderNextRequest is working on a request with exactly this page,
		// scale and fitWidth.
		return makeRenderKey(page, scale, fitWidth).equals(this.lastRenderKey);
	}
	
	@Override
	public TileSet peekPage(int page) {
		return null;
	}
	
	/**
	 * Drops the cached pages and the pending rerender requests
	 */
	@Override
	public final void clearAll() {
		// Also stops a running whole-page render and recycles every cached page through resume.
		resume();
		synchronized (this.renderRequests) {
			this.renderRequests.clear();
		}
	}

	@Override
	public final void onPageRendered(PdfEvent pdfEvent) {	
		int pageIndex = pdfEvent.page;
		// Only changed pages trigger work. Their cached set and the neighbours' sets are taken
		// out, the rest of the cache is recycled, and the taken sets are re-cached or recycled
		// depending on the cache mode.
		if (!pdfEvent.changed 
				|| !this.pdf.containsPage(pageIndex)) {
			return;
		}
		// Neighbours are one page away, or two in double-page mode.
		TileSet cTile = pageCache.remove(pageIndex);
		int pageIndexNext = pageIndex + (LibConfiguration.DOUBLE_PAGE ? 2 : 1);
		int pageIndexPrev = pageIndex - (LibConfiguration.DOUBLE_PAGE ? 2 : 1);
		TileSet nextTile = pageCache.remove(pageIndexNext);
		TileSet prevTile = pageCache.remove(pageIndexPrev);
		// In double-page mode a set may also be stored under a pair page. Those extra keys are
		// removed so resume below does not recycle the sets that are kept.
		if (LibConfiguration.DOUBLE_PAGE && pageCache != null) {
			// in double page mode a tile set may be cached under more than one page
			ArrayList<Integer> keysToRemove = new ArrayList<Integer>();
			synchronized (pageCache) {
				for (Integer page : pageCache.keySet()) {
					TileSet cachedPageTile = this.pageCache.get(page);
					if (cachedPageTile == cTile 
							|| cachedPageTile == nextTile 
							|| cachedPageTile == prevTile) {
						keysToRemove.add(page);
					}					
				}
			}
			Iterator<Integer> it = keysToRemove.iterator();
			while (it.hasNext()) {
				int pageInt = it.next();
				this.pageCache.remove(pageInt);
			}
		}
		// resume recycles and clears everything still in the cache, so only the three sets taken
		// out above survive.
		this.resume();
		if (!LibConfiguration.CACHE_CURRENT_PAGE_ONLY_WHEN_ZOOMED || this.viewState.isAtFitZoom()) {
			if (cTile != null) {
				cachePage(pageIndex, cTile);
			}
			// The neighbour checks use hasNextPage and hasPreviousPage, which refer to the pdf's
			// current page rather than pageIndex.
			if (nextTile != null && this.pdf.hasNextPage()) {
				cachePage(pageIndexNext, nextTile);
			}
			if (prevTile != null	&& this.pdf.hasPreviousPage()) {
				cachePage(pageIndexPrev, prevTile);
			}
		} else {
			if (cTile != null) {
			cTile.recycleAll();
			}
			if (nextTile != null && this.pdf.hasNextPage()) {
				nextTile.recycleAll();
			}
			if (prevTile != null && this.pdf.hasPreviousPage()) {
				prevTile.recycleAll();
			}					
		}
		/* Wake up the render thread */
		synchronized (this.notifyLock) {
			try {
				// Wakes the render thread so renderNextPage can fill the pages dropped from the
				// cache.
				this.notifyLock.notify();
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
	}

	@Override
	public final TileSet getFitPageIfReady(int pageIndex) {
		TileSet tileSet;
		// Like getPageIfReady, but only at fit zoom, and it releases the holders first; returns
		// null otherwise.
		synchronized (this.fetchLock) {
			this.releaseHolders();
			if (this.pdf.isOpened()
				&& this.viewState.isAtFitZoom()
				&& this.pdf.isPageValid(pageIndex)) {
				tileSet = this.getPageIfReady(pageIndex, true);
			} else {					
				tileSet = null;
			}
		}
		return tileSet;
	}
	
	@Override
	public final void finish() {
	}

	@Override
	public final TileSet getHeldPage(int pageIndex) {	
		// Returns the back set holding the page, searching the primary holder and then the extra
		// holders when enabled; returns null when none holds it.
		TileSet tileSet = this.primaryHolder.getBack();
		if (tileSet == null || tileSet.pageIndex != pageIndex) {
			if (LibConfiguration.USE_EXTRA_TILE_HOLDERS) {
				// Look for the page in the other holders
				synchronized (this.tileHolders) {
					for (int i = 0; i < this.tileHolders.size(); i++) {
						tileSet = ((TileSetPair) this.tileHolders.get(i)).getBack(); 
						if (tileSet != null	&& tileSet.pageIndex == pageIndex) {
							return tileSet;
						}
					}
					return null;
				}
			}
			tileSet = null;
		}
		return tileSet;
	}
	
	/**
	 * Detach from the pdf
	 */
	@Override
	public void recycle() {
		// Only stops pdf events from reaching this renderer and clears started; cached bitmaps are
		// not recycled here.
		this.pdf.removeListener(this);
		this.started = false;
	}
	
	@Override
	public final boolean isRendering() {
		// True while a rerender thread exists or a queued request is being rerendered.
		return (this.renderThread != null)
				|| (this.lastRenderKey != null);		
	}
	
	@Override
	public final void pause() {
		// Stops the pdf, drops the page cache, releases the holders and resets the tile cache.
		stopPdfRendering();
		resume();
		flushAndRefresh(true);
	}
	
	/**
	 * Stops a running whole page render and recycles the cached pages
	 */
	@Override
	public final void resume() {
		// Stops the pdf only when it is running a whole-page render, then recycles and clears the
		// whole page cache.
		boolean pdfWorking = false; 
		synchronized (this.renderLock) {
			if (this.currentRender != null && currentRender.state == 1) {
				pdfWorking = true;
			}
		}
		if (pdfWorking) {
			stopPdfRendering();
		}
		// discard all cached bitmaps.
		synchronized (pageCache) {
			if (pageCache != null) {
				for (TileSet tile : pageCache.values()) {
					tile.recycleAll();
				}
			}
			// Release page cache
			this.pageCache.clear();
		}
	}
	
	@Override
	public final boolean isIdle() {
		// At fit zoom, returns true when the current page is not cached. When zoomed, returns true
		// when the primary holder has a pending request.
		if (this.viewState.isAtFitZoom()) {
			return !isPageCached(this.pdf.getCurrentPage());
		}
		return isPrimaryUsable();
	}
	
	/**
	 * Cancels the current requests of all holders
	 */
	 public final void cancelHolders() {
		// Only cancels pending requests; back sets and their bitmaps are kept.
		primaryHolder.clearCurrent();

		synchronized (tileHolders) {
			int i = 0;
			while (i < tileHolders.size()) {
				TileSetPair c = tileHolders.get(i);
				c.clearCurrent();
				i++;			
			}
		}

	}
	 
	 public final boolean hasRequests() {
		 // True while at least one rerender request is queued.
		 synchronized (this.renderRequests) {
	        return this.renderRequests.size() > 0;			 
		}
	 }
	 
	public final boolean isPrimaryUsable() {
		 // True when the primary holder has a request and the view is zoomed.
		 return isHolderUsable(primaryHolder);
	}
			 
	// find a tile holder that has a pending request
	public final TileSetPair findUsableHolder() {
		/* make sure another thread is not in the middle of modifying the list */
		synchronized (tileHolders) {
			// Returns the first extra holder with a pending request while zoomed, or null; the
			// list lock keeps holders from being added or removed during the scan.
			int i = 0;				
			while (i < this.tileHolders.size()) {
				if (this.isHolderUsable(this.tileHolders.get(i)))
					return this.tileHolders.get(i);
				else
					i++;
			}						
			return null;
		}			
	}

}
