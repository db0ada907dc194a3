/*
 * Tracks where the current page sits against the view and turns that position into render requests
 * and layout geometry for the page renderer created in start. Callers move scrollX and scrollY,
 * correct them with clampToView, then ask renderCurrentPage or buildTileSet for tiles. At fit zoom
 * those tiles cover the whole page; otherwise they cover a view-sized window clipped to the page.
 * Fit zooms and page offsets are cached in maps that onClearCache resets along with the scroll
 * position, and onClearCache or onRecreate must run before getPageOffset so that offsetCache
 * exists. Neighbouring page rects for vertical or horizontal scroll modes are laid out outward
 * from the current page rect until they leave the view.
 */
package udk.android.reader.view.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.PdfEvent;
import udk.android.reader.pdf.PdfListener;
import udk.android.util.ErrorLogger;

/*
* 페이지단위로 렌더링한다.
*/
public final class PageRenderer3 implements PdfListener {

    /**
     * Left position of the page relative to the view, the horizontal partner of scrollY; a
     * positive value puts the page's left edge inside the view, as clampToView does when it
     * centres a narrow page.
     */
    public float scrollX;
    /**
     * 페이지영역에서 뷰의 상단측위치(상단이 보이는 위치)
     */
    public float scrollY;
    private Context context;
    private PDF pdf;
    private ViewSize viewSize;
    private ZoomService zoomService;
    private PageRenderer renderer;
    /**
     * cachedWidth and cachedHeight record the view size that cachedViewSize was built from, so
     * getScaledViewSize can tell when the view was resized.
     */
    private Point cachedViewSize;
    private int cachedWidth;
    private int cachedHeight;
    /**
     * Set by pauseRendering and suspendRender and cleared by resumeRender; while it is true,
     * needsRender reports true.
     */
    private boolean paused;
    /**
     * Cleared by onPageVisible on a page or zoom change, and set by the first renderCurrentPage
     * call that yields a tile set.
     */
    private boolean hasRendered;

    /**
     * Also makes needsRender true; onClearCache resets it to false.
     */
    private boolean forceRender;
    /**
     * Fit zoom per page index, filled lazily by getFitZoom; it stays null until onClearCache runs,
     * and until then getFitZoom returns 0.01.
     */
    private Map<Integer, Float> pageZoomCache;

    /**
     * Keys join the document id, view width, view height, page index and zoom with '#', for
     * example <id>#1080#1920#3#1.5; the map is created by onClearCache or onRecreate.
     */
    private Map<String, Point> offsetCache;

    /**
     * Only stores its arguments; start must be called before any method that uses the renderer or
     * zoomService.
     */
    public PageRenderer3(Context context, PDF pdf, ViewSize viewSize) {
        this.context = context;
        this.pdf = pdf;
        this.viewSize = viewSize;
    }

    /**
     * Cached per view size and rebuilt only when width or height changes. A viewSizeScale change
     * alone keeps the old value. Example: 1080x1920 with viewSizeScale 1.5 gives 1620x2880.
     */
    public final Point getScaledViewSize() {
        if (this.cachedViewSize == null || this.cachedWidth != this.viewSize.width || this.cachedHeight != this.viewSize.height) {
            int width = this.viewSize.width;
            int height = this.viewSize.height;
            if (LibConfiguration.viewSizeScale > 1f) {
                width = (int) (this.viewSize.width * LibConfiguration.viewSizeScale);
                height = (int) (this.viewSize.height * LibConfiguration.viewSizeScale);
            }
            this.cachedViewSize = new Point(width, height);
            this.cachedWidth = this.viewSize.width;
            this.cachedHeight = this.viewSize.height;
        }
        return this.cachedViewSize;
    }

    final Context getContext() {
        return this.context;
    }

    /**
     * Recycles and drops the renderer, then unregisters from the PDF; after this, renderer-backed
     * calls fail until start runs again.
     */
    public final void dispose() {
        this.renderer.recycle();
        this.renderer = null;
        this.pdf.removeListener(this);
    }

    /**
     * 듀얼 레이아웃에서 범위를 벗어난 인접 페이지번호를 보정한다.
     */
    final int adjustPageIndex(int firstPageIndex, int pageIndex) {
        // Takes effect only with dualPageMode. Past the last page, the index steps back one
        // when firstPageIndex is not a left page. At or below 0, it steps forward one when it is.
        // Otherwise the index is returned unchanged.
        if (LibConfiguration.dualPageMode) {
            if (pageIndex > this.pdf.getPageCount() && !PDF.isLeftPage(firstPageIndex)) {
                pageIndex -= 1;
            } else if (pageIndex <= 0 && PDF.isLeftPage(firstPageIndex)) {
                pageIndex += 1;
            }
        }
        return pageIndex;
    }

    /**
     * 페이지가 뷰보다 크기때문에 페이지를 시작하는 위치를 계산하여 원본좌표에 대한 오프셋을 반환한다.
     */
    public final Point getPageOffset(int pageIndex, float zoom) {
        // The scroll position is not part of the key, so an offset computed for the current page
        // stays in use after scrolling until the cache is cleared or recreated.
        String key = this.pdf.getDocumentId() + "#" + this.viewSize.width + "#" + this.viewSize.height + "#" + pageIndex + "#" + zoom;
        Point offset;
        if (this.offsetCache.containsKey(key)) {
            offset = this.offsetCache.get(key);
        } else {
            // Any page other than the current one gets a zero offset.
            if (pageIndex != this.pdf.getCurrentPage()) {
                offset = new Point(0, 0);
            } else {
                Point scaledViewSize = getScaledViewSize();
                // The offset is the distance scrolled into the page. When the scaled view is wider
                // than the view, half the surplus is subtracted so the scaled area stays centred:
                // scrollX -300 with a 1080 view scaled to 1620 gives 300 - 270 = 30.
                int viewWidth = (int) (0.0F - this.scrollX);
                if (scaledViewSize.x > this.viewSize.width) {
                    viewWidth = (int) (0.0F - this.scrollX - (scaledViewSize.x - this.viewSize.width) * 0.5F);
                }
                // Values under 5 px snap to 0, and so do negative results.
                if (viewWidth < 5) viewWidth = 0;
                int viewHeight = (int) (0.0F - this.scrollY);
                if (scaledViewSize.y > this.viewSize.height) {
                    viewHeight = (int) (0.0F - this.scrollY - (scaledViewSize.y - this.viewSize.height) * 0.5F);
                }
                if (viewHeight < 5) viewHeight = 0;
                // If the scaled view is larger than the page in either direction, the offset is
                // zero. Otherwise each axis is reduced modulo the scaled view size, so an x of
                // 1700 with a 1620-wide scaled view becomes 80.
                if (scaledViewSize.x > this.pdf.getCurrentPageWidth() || scaledViewSize.y > this.pdf.getCurrentPageHeight()) {
                    offset = new Point(0, 0);
                } else {
                    offset = new Point(viewWidth % scaledViewSize.x, viewHeight % scaledViewSize.y);
                }
            }
            this.offsetCache.put(key, offset);
        }
        return offset;
    }

    /**
     * 페이지뷰상의 렉트를 화면기준 렉트로 반환한다.
     */
    public final RectF toViewRect(RectF rect) {
        // Builds a new rect shifted by the negated scroll position, leaving the argument
        // untouched.
        RectF pageRect = new RectF();
        pageRect.left = rect.left - this.scrollX;
        pageRect.top = rect.top - this.scrollY;
        pageRect.right = rect.right - this.scrollX;
        pageRect.bottom = rect.bottom - this.scrollY;
        return pageRect;
    }

    /**
     * 중심된 페이지에 이전과 다음 페이지가 위치한 영역을 반환한다.
     */
    public final List<RenderedAnotherPage> getAdjacentPages(int pageIndex, float pageZoom, RectF pageViewRect) {
        List<RenderedAnotherPage> aps = new ArrayList<RenderedAnotherPage>();
        // Empty whenever the whole page fits the view with the scrollbar enabled. scrollMode
        // 2 stacks pages vertically and 3 horizontally; any other value returns nothing.
        if (!this.isFullyVisibleInView()) {
            int step = 1;
            // With dualPageMode, neighbours advance two pages at a time.
            if (LibConfiguration.dualPageMode) {
                step = 2;
            }
            if (LibConfiguration.scrollMode == 2) {      // VerticalScroll
                float startX = pageViewRect.centerX();
                // The first page below starts one split gap under the current page;
                // computeSplitWidth is evaluated again from the page and view heights at every
                // step.
                float startY = pageViewRect.bottom + LibConfiguration.computeSplitWidth(pageViewRect.height(), this.viewSize.height);
                // Pages are added while their top edge is still within the view height and the
                // index does not pass the page count.
                int ap = adjustPageIndex(pageIndex, pageIndex + step);
                while (startY <= this.viewSize.height && ap <= this.pdf.getPageCount()) {
                    float pw = getPageWidth(ap, pageZoom, pageViewRect);
                    float ph = getPageHeight(ap, pageZoom, pageViewRect);
                    // Each neighbour is centred horizontally on the current page's centre and
                    // sized by getPageWidth and getPageHeight for its own index.
                    float pl = startX - (pw / 2f);
                    RectF apr = new RectF(pl, startY, pl + pw, startY + ph);
                    aps.add(new RenderedAnotherPage(ap, apr, RenderedAnotherPage.DirectionForCurrentPage.Bottom));
                    ap += step;
                    startY += ph + LibConfiguration.computeSplitWidth(pageViewRect.height(), this.viewSize.height);
                }
                startY = pageViewRect.top - LibConfiguration.computeSplitWidth(pageViewRect.height(), this.viewSize.height);
                ap = adjustPageIndex(pageIndex, pageIndex - step);
                // The upward pass mirrors the downward one: it stops once the next bottom edge is
                // above 0 or the index reaches 0.
                while (startY >= 0 && ap > 0) {
                    float pw = getPageWidth(ap, pageZoom, pageViewRect);
                    float ph = getPageHeight(ap, pageZoom, pageViewRect);
                    float pl = startX - (pw / 2f);
                    RectF apr = new RectF(pl, startY - ph, pl + pw, startY);
                    aps.add(new RenderedAnotherPage(ap, apr, RenderedAnotherPage.DirectionForCurrentPage.Top));
                    ap -= step;
                    startY -= ph + LibConfiguration.computeSplitWidth(pageViewRect.height(), this.viewSize.height);
                }
            } else if (LibConfiguration.scrollMode == 3) { // HorizontalScroll
                float startX;
                float startY = pageViewRect.centerY();
                // Reading direction 1 keeps forward pages on the right; any other value flips
                // step, so with dualPageMode the right-hand neighbours become pageIndex - 2,
                // pageIndex - 4 and so on.
                step = step * (this.pdf.getReadingDirection() == 1 ? 1 : -1);
                startX = pageViewRect.right + LibConfiguration.computeSplitWidth(pageViewRect.width(), this.viewSize.width);
                int ap = adjustPageIndex(pageIndex, pageIndex + step);
                // Horizontal passes stop on isValidPage rather than explicit bounds, and each
                // neighbour is centred vertically on the current page.
                while (startX <= this.viewSize.width && this.pdf.isValidPage(ap)) {
                    float pw = getPageWidth(ap, pageZoom, pageViewRect);
                    float ph = getPageHeight(ap, pageZoom, pageViewRect);
                    float pt = startY - (ph / 2f);
                    RectF apr = new RectF(startX, pt, startX + pw, pt + ph);
                    aps.add(new RenderedAnotherPage(ap, apr, RenderedAnotherPage.DirectionForCurrentPage.Right));
                    ap += step;
                    startX += pw + LibConfiguration.computeSplitWidth(pageViewRect.width(), this.viewSize.width);
                }
                startX = pageViewRect.left - LibConfiguration.computeSplitWidth(pageViewRect.width(), this.viewSize.width);
                ap = adjustPageIndex(pageIndex, pageIndex - step);
                while (startX >= 0 && this.pdf.isValidPage(ap)) {
                    float pw = getPageWidth(ap, pageZoom, pageViewRect);
                    float ph = getPageHeight(ap, pageZoom, pageViewRect);
                    float pt = startY - (ph / 2f);
                    RectF apr = new RectF(startX - pw, pt, startX, pt + ph);
                    aps.add(new RenderedAnotherPage(ap, apr, RenderedAnotherPage.DirectionForCurrentPage.Left));
                    ap -= step;
                    startX -= pw + LibConfiguration.computeSplitWidth(pageViewRect.width(), this.viewSize.width);
                }
            }
        }
        return aps;
    }

    /**
     * 중심된 페이지에 이전과 다음 페이지중 뷰영역에 날라와 있는 페이지를 반환한다.
     */
    public final List<RenderedAnotherPage> getVisibleAdjacentPages(int pageIndex, float pageZoom, RectF renderingPageViewRect, boolean addCurrent) {
        // The list from getAdjacentPages is changed in place; the current page, when added,
        // carries no direction.
        List<RenderedAnotherPage> aps = this.getAdjacentPages(pageIndex, pageZoom, renderingPageViewRect);
        if (addCurrent) {
            aps.add(new RenderedAnotherPage(pageIndex, renderingPageViewRect, null));
        }
        RectF vb = this.viewSize.getBounds();
        // Walks backward so that removing an entry does not shift the entries still to visit; only
        // rects that intersect the view bounds remain.
        for (int i = aps.size() - 1; i >= 0; i--) {
            RenderedAnotherPage ap = aps.get(i);
            if (!RectF.intersects(vb, ap.getRect())) {
                aps.remove(i);
            }
        }
        return aps;
    }

    /**
     * intermediate pageIndex에 해당하는 페이지타일셋을 반환
     */
    public final TileSet getTileSetAt(int pageIndex) {
        return this.renderer.getHeldPage(pageIndex);
    }

    public final TileSet buildTileSet(int pageIndex, float pageZoom, float offsetX, float offsetY) {
        TileSet tileSet = null;
        // Returns null unless enableShareAsImage is on and pageIndex is above 0.
        if (LibConfiguration.enableShareAsImage && pageIndex > 0) {
            // At fit zoom the whole page is taken, if it is ready.
            if (this.isAtFitZoom()) {
                tileSet = this.renderer.getPageIfReady(pageIndex, false);
            } else {
                // The region is a view-sized window at the negated offsets, clamped at 0 on the
                // top-left and at the page size for pageZoom on the right and bottom. For example,
                // offsetX -500 with a 1080 view and a 1400 page gives left 500 and right 1400.
                int left = (int) (0.0F - offsetX);
                if (left < 0) left = 0;
                int top = (int) (0.0F - offsetY);
                if (top < 0) top = 0;
                int right = left + this.viewSize.width;
                int pageWidth = this.pdf.getPageWidth(pageIndex, pageZoom);
                if (right > pageWidth) right = pageWidth;
                int bottom = top + this.viewSize.height;
                int pageHeight = this.pdf.getPageHeight(pageIndex, pageZoom);
                if (bottom > pageHeight) bottom = pageHeight;
                try {
                    tileSet = this.renderer.getPageRegion(pageIndex, pageZoom, new Rect(left, top, right, bottom), this.getScaledViewSize(), this.getPageOffset(pageIndex, pageZoom));
                } catch (Exception e) {
                    // 실패하면 기록하고 null을 반환한다.
                    ErrorLogger.log(e);
                }
            }
        }
        return tileSet;
    }

    @Override
    public final void onPageEvent(PdfEvent event) {
    }

    /**
     * 렌더러 시작
     */
    public final void start(PageLayout layout, ZoomService zoomService) {
        this.zoomService = zoomService;
        // Registers as a PDF listener before building the renderer, which receives this object and
        // the zoom service.
        this.pdf.addListener(this);
        if (LibConfiguration.useCachingRenderer) {
            // useCachingRenderer selects CachingPageRenderer. Either renderer's cache is
            // cleared right away.
            this.renderer = new CachingPageRenderer(layout, this.pdf, this.viewSize, this, zoomService);
        } else {
            this.renderer = new PageRenderer2(layout, this.pdf, this.viewSize, this, zoomService);
        }
        this.renderer.clearCache();
    }

    /**
     * 호출자에 의해 일시중단
     */
    public final void setRenderPaused(boolean paused) {
        // Ignored when no renderer exists, either before start or after dispose.
        if (this.renderer != null) {
            this.renderer.setPaused(paused);
        }
    }

    public final boolean isRendererBusy() {
        return this.renderer.isRendering();
    }

    public final boolean hasRenderedPage(int pageIndex, float pageZoom, boolean force) {
        return this.renderer.isRerendering(pageIndex, pageZoom, force);
    }

    /**
     * 페이지가 뷰 안에 놓이도록 스크롤 위치를 보정한다.
     * 두 축 모두 제한되었거나 보정되었으면 true를 반환한다.
     */
    public final boolean clampToView(boolean hLimited, boolean vLimited) {
        // Each axis starts as true and becomes false only when no adjustment was needed; a limited
        // axis is left untouched and still counts as true. Example: a 1080 view and an 800-wide
        // page set scrollX to 540 - 400 = 140.
        boolean xScrolled = true;
        boolean yScrolled = true;
        int pageWidth = this.pdf.getCurrentPageWidth();
        int pageHeight = this.pdf.getCurrentPageHeight();
        if (hLimited) {
        } else if (pageWidth < this.viewSize.width) {     // 페이지가 뷰보다 좁으면 가운데 정렬
            this.scrollX = viewSize.width / 2 - pageWidth / 2;
        } else if (this.scrollX > 0) {
            this.scrollX = 0;
        } else if ((this.scrollX + pageWidth) < this.viewSize.width) {
            this.scrollX = this.viewSize.width - pageWidth;
        } else {
            xScrolled = false;
        }
        if (vLimited) {
        } else if (pageHeight < this.viewSize.height) {     // 페이지가 뷰보다 낮으면 가운데 정렬
            this.scrollY = viewSize.height / 2 - pageHeight / 2;
        } else if (this.scrollY > 0) {
            this.scrollY = 0;
        } else if ((this.scrollY + pageHeight) < this.viewSize.height) {
            this.scrollY = this.viewSize.height - pageHeight;
        } else {
            yScrolled = false;
        }
        return (xScrolled && yScrolled);
    }

    /**
     * 현재페이지의 scaled width
     */
    public final float getPageWidth(int pageIndex, float pageZoom, RectF renderingPageViewRect) {
        float w;
        // In fit-width mode the width is the rendering rect's width. In fit-height mode it is the
        // page width at the zoom that makes the page height match the rect, so an 800-tall page in
        // a 1200-tall rect uses zoom 1.5 (1200 / 800).
        if (this.pdf.isFitWidth()) {
            w = renderingPageViewRect.width();
        } else if (this.pdf.isFitHeight()) {
            int pageHeight = this.pdf.getPageHeight(pageIndex, 1.0f);
            w = this.pdf.getPageWidth(pageIndex, renderingPageViewRect.height() / pageHeight);
        } else {
            w = this.pdf.getPageWidth(pageIndex, pageZoom);
        }
        return w;
    }

    /**
     * 현재페이지의 비트맵. 없으면 null.
     */
    public final Bitmap getPageBitmap(int pageIndex) {
        // A null tile set and a set with no tiles both yield null.
        TileSet tileSet = this.renderer.peekPage(pageIndex);
        return tileSet == null ? null : tileSet.getFirstBitmap();
    }

    @Override
    public final void onInvalidate() {
    }

    public final void updatePage(int pageIndex, float pageZoom, boolean force) {
        this.renderer.requestPage(pageIndex, pageZoom, force);
    }

    @Override
    public final void onPageEventEnd(PdfEvent event) {
    }

    public final void setForceRender(boolean forceRender) {
        this.forceRender = forceRender;
    }

    /**
     * 현재페이지의 scaled height
     */
    public final float getPageHeight(int pageIndex, float pageZoom, RectF renderingPageViewRect) {
        float h;
        // Mirror of getPageWidth with the fit checks swapped: fit-height takes the rect height,
        // and fit-width uses zoom = rect width / unzoomed page width.
        if (this.pdf.isFitHeight()) {
            h = renderingPageViewRect.height();
        } else if (this.pdf.isFitWidth()) {
            int pageWidth = this.pdf.getPageWidth(pageIndex, 1.0f);
            h = this.pdf.getPageHeight(pageIndex, renderingPageViewRect.width() / pageWidth);
        } else {
            h = this.pdf.getPageHeight(pageIndex, pageZoom);
        }
        return h;
    }

    /**
     * 페이지캐쉬의 비트맵이면 반환.
     */
    public final Bitmap getBackBitmap(int pageIndex) {
        TileSet tileSet = this.renderer.getCachedPage(pageIndex);
        return tileSet == null ? null : tileSet.getFirstBitmap();
    }

    @Override
    public final void onClearCache() {
        // Replaces the zoom cache, zeroes the scroll position and forceRender, and empties
        // offsetCache, creating it first if onRecreate has not run.
        this.pageZoomCache = new HashMap<Integer, Float>();
        this.scrollX = 0;
        this.scrollY = 0;
        this.forceRender = false;
        if (this.offsetCache == null) {
            this.offsetCache = new HashMap<String, Point>();
        }
        this.offsetCache.clear();
    }

    @Override
    public final void onPageVisible(PdfEvent event) {
        // Any page or zoom change marks the page as not rendered, so needsRender stays true until
        // renderCurrentPage gets a tile set.
        if (event.pageChanged || event.zoomChanged) {
            this.hasRendered = false;
        }
    }

    /**
     * 현재페이지의 타일셋을 반환. 렌더링전에는 null
     */
    public final TileSet getCurrentTileSet(int pageIndex) {
        return this.renderer.getPage(pageIndex);
    }

    @Override
    public final void onRecreate() {
        // Replaces offsetCache with an empty map; the zoom cache and scroll position are kept.
        this.offsetCache = new HashMap<String, Point>();
    }

    /**
     * 페이지 타일셋을 반환. null이면 렌더링 대기중
     */
    public final TileSet getPageIfReady(int pageIndex) {
        return this.renderer.getPageIfReady(pageIndex, false);
    }

    public final void pauseRendering() {
        // Pauses the renderer and also sets paused, which makes needsRender true.
        this.renderer.pause();
        this.paused = true;
    }

    /**
     * 현재 렌더링되어 있는 타일셋.
     * 아직 렌더링 되지 않았으면 null.
     */
    public final TileSet renderCurrentPage() {
        // Page indexes of 0 or below return null and leave hasRendered alone.
        int pageIndex = this.pdf.getCurrentPage();
        float pageZoom = this.pdf.getCurrentZoom();
        TileSet tileSet = null;
        if (pageIndex > 0) {
            if (this.isAtFitZoom()) {
                // At fit zoom the whole page comes from getPage, or from getFitPageIfReady when momentum
                // is on and the scrollbar off.
                if (LibConfiguration.enableScrollbar || !LibConfiguration.enableMomentum) {
                    tileSet = this.renderer.getPage(pageIndex);
                } else {
                    tileSet = this.renderer.getFitPageIfReady(pageIndex);
                }
            } else {
                // Uses the same region rule as buildTileSet, but takes it from the live scroll
                // position and peeks instead of fetching; a failure is logged and gives null.
                int left = (int) (0.0F - this.scrollX);
                if (left < 0) left = 0;
                int top = (int) (0.0F - this.scrollY);
                if (top < 0) top = 0;
                int right = left + this.viewSize.width;
                int pageWidth = this.pdf.getPageWidth(pageIndex, pageZoom);
                if (right > pageWidth) right = pageWidth;
                int bottom = top + this.viewSize.height;
                int pageHeight = this.pdf.getPageHeight(pageIndex, pageZoom);
                if (bottom > pageHeight) bottom = pageHeight;
                try {
                    tileSet = this.renderer.peekPageRegion(pageIndex, pageZoom, new Rect(left, top, right, bottom), this.getScaledViewSize(), this.getPageOffset(pageIndex, pageZoom));
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    tileSet = null;
                }
            }
            // Only the first non-null result sets hasRendered.
            if (!this.hasRendered && tileSet != null) {
                this.hasRendered = true;
            }
        }
        return tileSet;
    }

    /**
     * 듀얼 레이아웃에서 첫 페이지나 마지막 페이지가 차지하는 페이지의 좌우절반을 반환.
     */
    public final RectF getHalfPageRect(int key) {
        // Works on the new rect returned by getPageRect, so the scroll state is not changed.
        // Example: in a 0..1000 rect, page 1 read left to right keeps 500..1000.
        RectF rect = this.getPageRect();
        // Only with dualPageMode, and only for page 1 or the last page: half of the page rect
        // is kept, the side chosen by isRightToLeft. Other pages get the whole rect.
        if (LibConfiguration.dualPageMode) {
            if (key == 1 && !PDF.isLeftPage(key)) {
                if (this.pdf.isRightToLeft()) {        // left
                    rect.right = rect.left + (rect.width() / 2f);
                } else {                                // right
                    rect.left = rect.left + (rect.width() / 2f);
                }
            } else if (key == this.pdf.getPageCount() && PDF.isLeftPage(key)) {
                if (this.pdf.isRightToLeft()) {        // right
                    rect.left = rect.left + (rect.width() / 2f);
                } else {                                // left
                    rect.right = rect.left + (rect.width() / 2f);
                }
            }
        }
        return rect;
    }

    /**
     * 뷰화면 fitting 줌 반환
     */
    public final float getFitZoom(int pageIndex) {
        float zoom;
        // Returns 0.01 without caching anything when the cache does not exist yet or the view has
        // no width. Otherwise the first call for a page computes a width-fit or height-fit zoom,
        // as ZoomService chooses, and keeps it until onClearCache or resetCache.
        if (this.pageZoomCache == null) {
            zoom = 0.01F;
        } else {
            Float tempZoom = this.pageZoomCache.get(pageIndex);
            if (tempZoom == null) {
                if (this.viewSize.width == 0) {
                    return 0.01F;
                }
                ZoomService.FittingType fittingType = ZoomService.getFittingType(this.viewSize, this.pdf, pageIndex);
                if (fittingType == ZoomService.FittingType.WIDTHFIT) {
                    tempZoom = this.pdf.getWidthFitZoom(pageIndex, (float) this.viewSize.width);
                } else {
                    tempZoom = this.pdf.getHeightFitZoom(pageIndex, this.viewSize.height);
                }
                this.pageZoomCache.put(pageIndex, tempZoom);
            }
            zoom = tempZoom;
        }
        return zoom;
    }

    public final boolean hasPendingRender() {
        return this.renderer.isIdle();
    }

    /**
     * Uses the fixed zoom and fixed page rect when the zoom service has them, otherwise the
     * current zoom and getPageRect; the current page is included in the visibility test.
     */
    public final List<RenderedAnotherPage> getVisibleAdjacentPages() {
        int pageIndex = this.pdf.getCurrentPage();
        float pageZoom;
        if (this.zoomService.isFixedZoom()) {
            pageZoom = this.zoomService.getFixedZoom();
        } else {
            pageZoom = this.pdf.getCurrentZoom();
        }
        RectF rect;
        if (this.zoomService.isFixedZoom()) {
            rect = this.zoomService.getFixedPageRect();
        } else {
            rect = this.getPageRect();
        }
        return this.getVisibleAdjacentPages(pageIndex, pageZoom, rect, true);
    }

    public final RectF getPageRect() {
        // Page rect in view coordinates: its origin is the scroll position and its size is the
        // current page size.
        return new RectF(this.scrollX, this.scrollY, this.scrollX + this.pdf.getCurrentPageWidth(), this.scrollY + this.pdf.getCurrentPageHeight());
    }

    /**
     * PageView 오른쪽측 위치
     */
    public final float getRightEdge() {
        return this.scrollX + this.pdf.getCurrentPageWidth();
    }

    public final float getBottomEdge() {
        return this.scrollY + this.pdf.getCurrentPageHeight();
    }

    public final int getDocWidth() {
        return this.pdf.getCurrentPageWidth();
    }

    public final int getDocHeight() {
        return this.pdf.getCurrentPageHeight();
    }

    public final boolean fitsWidth() {
        // ViewSize allows one pixel of slack, so a 1081-wide page still fits a 1080 view.
        return this.viewSize.isWithinWidth(this.pdf.getCurrentPageWidth());
    }

    public final boolean isHorizontallyCentered() {
        // True only when the page sits strictly inside the view horizontally, as it does after
        // clampToView centres a narrow page.
        return this.scrollX > 0 && this.getRightEdge() < this.viewSize.width;
    }

    public final boolean fitsHeight() {
        return this.viewSize.isWithinHeight(this.pdf.getCurrentPageHeight());
    }

    public final boolean isVerticallyCentered() {
        return this.scrollY > 0 && this.getBottomEdge() < this.viewSize.height;
    }

    public final float getPageZoom() {
        return this.pdf.getCurrentZoom();
    }

    public final boolean isAtBottom() {
        // True when the page's bottom edge is at or above the view's bottom edge.
        return (this.scrollY + this.pdf.getCurrentPageHeight()) <= this.viewSize.height;
    }

    public final void suspendRender() {
        this.paused = true;
    }

    public final void resumeRender() {
        this.paused = false;
    }

    public final boolean needsRender() {
        // A render is needed until a tile set has arrived for the current page and zoom, while
        // paused, or while forceRender is set.
        return (!this.hasRendered || this.paused || this.forceRender);
    }

    public final boolean isAtFitZoom() {
        // A zoom counts as fit when it is at most 0.001 above the current page's fit zoom, so fit
        // 0.8 with zoom 0.8009 is fit; any smaller zoom also counts.
        return this.pdf.getCurrentZoom() <= (this.getCurrentFitZoom() + 0.001f);
    }

    public final boolean isFullyVisibleInView() {
        // Requires enableScrollbar; without it, getAdjacentPages never skips the neighbour layout.
        return LibConfiguration.enableScrollbar && this.fitsWidth() && this.fitsHeight();
    }

    public final float getCurrentFitZoom() {
        return this.getFitZoom(this.pdf.getCurrentPage());
    }

    /**
     * 줌 캐쉬를 비우고 렌더러를 재개한다.
     */
    public final void resetCache() {
        // Emptying the zoom cache makes the next getFitZoom call recompute each page; the renderer
        // is resumed if one exists.
        if (this.pageZoomCache != null) this.pageZoomCache.clear();
        if (this.renderer != null) this.renderer.resume();
    }

    // PdfTouchHandler 가 부르는 이름들
    public final int getContentWidth() {
        return this.getDocWidth();
    }

    public final int getContentHeight() {
        return this.getDocHeight();
    }

    public final RectF getPageBounds() {
        return this.getPageRect();
    }

    public final boolean isHorizontallyFitted() {
        return this.fitsWidth();
    }

    public final boolean isVerticallyFitted() {
        return this.fitsHeight();
    }

    public final boolean isPageFitMode() {
        return this.isAtFitZoom();
    }

    /** 페이지 너비에 맞춘 줌 */
    public final boolean isWidthFitMode() {
        // True only at fit zoom and when the zoom service reports width fit for the current page.
        return this.isAtFitZoom() && this.zoomService.getFittingType(this.pdf.getCurrentPage()) == ZoomService.FittingType.WIDTHFIT;
    }
}
