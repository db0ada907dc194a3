/*
 * Draws each frame of a PDF page view, either onto the SurfaceHolder's canvas or onto a canvas
 * passed in. initPaints creates the paints, registers with the zoom service and schedules a
 * RenderTimerTask on a daemon Timer every 16 ms. render checks whether anything changed since the
 * last complete frame, picks a TileSet from the page layout and passes it to drawPage. drawPage
 * paints the background, the page bitmap and tiles, the visible neighbouring pages, and then the
 * per-page overlays through drawPageAt. During a zoom gesture the page is drawn scaled into the
 * zoom rectangle by drawZoomedPage. onSelectionUpdated can capture a snapshot into static fields,
 * which drawPageTiles shows until valid tiles arrive.
 */
package udk.android.reader.view.pdf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import com.unidocs.commonlib.util.CollectionUtil;
import udk.android.reader.debug.DebugPaint;
import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.CachePolicy;
import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.PageHighlights;
import udk.android.reader.pdf.TextLayer;
import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.pdf.annotation.AnnotationManager;
import udk.android.reader.pdf.annotation.LineAnnotation;
import udk.android.reader.pdf.annotation.LinkAnnotation;
import udk.android.reader.view.pdf.scrap.DrawingScrap;
import udk.android.reader.view.pdf.scrap.ScrapEntry;
import udk.android.reader.view.pdf.scrap.ScrapProvider;
import udk.android.util.AsyncUtil;
import udk.android.util.ErrorLogger;
import udk.android.util.GeometryUtil;
import udk.android.util.MemoryUtil;

public final class PageRenderer4 implements ViewChangeListener {
    // Snapshot of the page taken when the zoom changes, shown until the new tiles are complete.
    private static Bitmap cachedBitmap;
    /**
     * Top-left of the target rectangle when the snapshot was taken; drawPageTiles offsets the
     * snapshot by how far the scroll has moved since then. The snapshot fields are static, so
     * every instance shares one snapshot.
     */
    private static PointF cachedOrigin;
    /**
     * Page the snapshot was taken for; drawPageTiles draws the snapshot only while that page is
     * being drawn.
     */
    private static int cachedPageIndex;
    /**
     * setRunning polls this flag while pausing and returns only once it is false.
     */
    boolean running;
    /**
     * Set true in initPaints. While it is false, render draws nothing and clears lastRenderValid
     * instead.
     */
    private boolean surfaceReady;
    /**
     * isRunning returns the inverse of this flag, not the value of running.
     */
    boolean paused;
    /**
     * Remembers that an incomplete frame was reported, so onRenderComplete fires once, on the
     * first complete frame after it.
     */
    private boolean renderIncomplete;
    /**
     * The page, zoom and scroll offsets of the last drawPage call; render compares them to skip a
     * frame when nothing has moved.
     */
    private int lastPageIndex;
    private float lastZoom;
    private float lastOffsetX;
    private float lastOffsetY;
    /**
     * True only when the last frame had a non-null, valid tile set. reset and a render without a
     * surface clear it, which forces the next tick to draw.
     */
    private boolean lastRenderValid;
    private BitmapProvider overlaySource;
    /**
     * Fetched lazily from overlaySource while the cache policy covers the page being drawn, and
     * recycled as soon as it does not.
     */
    private Bitmap cachedOverlay;
    private PageStateListener pageStateListener;
    int repeatedErrorCount;
    long renderStamp;
    private PageRenderListener callback;
    private Paint baseFillPaint;
    private Paint highlightPaint;
    private Paint dotInnerPaint;
    private Paint borderPaint;
    private Paint fillPaint;
    private Paint inkPaint;
    private Paint whitePaint;
    private Paint bitmapPaint;
    private Paint marginPaint;
    private Paint shadowPaint;
    private Timer renderTimer;
    private SurfaceHolder surfaceHolder;
    private TextSelector textSelector;
    private RegionSelector regionSelector;
    private TouchController touchController;
    private TouchPoint touchState;
    private ViewportScroller scroller;
    private ZoomService zoomService;
    private TtsController ttsController;
    private ScrapProvider scrapProvider;
    private Picture picture;
    /**
     * Page opacity, kept in 0..255 by setAlpha. Below 255, drawDimming lays the dim colour over
     * the page at 255 minus alpha, so alpha 200 gives an overlay with alpha 55.
     */
    private int alpha;
    PDF pdf;
    private PageRenderer3 pageLayout;
    private ViewSize viewport;
    private PageHighlights pageHighlights;
    private CachePolicy cachePolicy;
    private AnnotationManager annotations;
    private final PdfPageView pageView;

    /**
     * Gathers its collaborators from the page view's component registry. pdf must be non-null
     * because its highlights, cache policy and annotation manager are read at once. No paints
     * exist until initPaints runs.
     */
    public PageRenderer4(PdfPageView pdfPageView) {
        this.pageView = pdfPageView;
        this.surfaceHolder = pdfPageView.getHolder();
        this.textSelector = pdfPageView.getComponents().getTextSelector();
        this.regionSelector = pdfPageView.getComponents().getRegionSelector();
        this.touchController = pdfPageView.getComponents().getTouchController();
        this.touchState = pdfPageView.getComponents().getTouchPoint();
        this.scroller = pdfPageView.getComponents().getScroller();
        this.zoomService = pdfPageView.getComponents().getZoomService();
        // These providers exist only when their features are enabled; later code checks
        // ttsController for null and uses scrapProvider only under USE_SCRAP.
        if (LibConfiguration.USE_TTS) {
            this.ttsController = pdfPageView.getComponents().getTtsController();
        }
        if (LibConfiguration.USE_SCRAP) {
            this.scrapProvider = pdfPageView.getComponents().getScrapProvider();
        }
        this.picture = new Picture();
        // 255 means fully opaque, so no dimming is drawn until setAlpha lowers it.
        this.alpha = 255;
        this.pdf = pdfPageView.getComponents().getPdf();
        this.pageLayout = pdfPageView.getComponents().getPageRenderer();
        this.viewport = pdfPageView.getComponents().getViewSize();
        this.pageHighlights = this.pdf.getPageHighlights();
        this.cachePolicy = this.pdf.getCachePolicy();
        this.annotations = this.pdf.getAnnotationManager();
    }

    /**
     * Draws the scrap being drawn first and then the saved scraps of the page at the given zoom,
     * so saved scraps end up on top. Only called under USE_SCRAP, because scrapProvider stays null
     * otherwise.
     */
    private void drawScrap(Canvas canvas, int page, float zoom) {
        DrawingScrap drawingScrap = this.scrapProvider.getDrawingScrap();
        if (drawingScrap != null) {
            drawingScrap.draw(canvas);
        }
        List<ScrapEntry> scraps = this.scrapProvider.getScraps(page);
        if (CollectionUtil.isNotEmpty(scraps)) {
            for (int i = 0; i < scraps.size(); i++) {
                scraps.get(i).draw(canvas, zoom);
            }
        }
    }

    /**
     * Draws the neighbouring pages that show around the current page when it does not fill the
     * view. Each gets a white background first. If the page is loaded or the renderer is idle, it
     * is drawn from tiles or from its whole bitmap, with overlays on top. Otherwise only a cached
     * page or back bitmap is used, without overlays. Every neighbour is dimmed last.
     */
    private void drawPages(Canvas canvas, int currentPage, float zoom, RectF pageRect) {
        if (!this.pageLayout.isFullyVisibleInView()) {
            for (RenderedAnotherPage otherPage : this.pageLayout.getVisibleAdjacentPages(currentPage, zoom, pageRect, false)) {
                int page = otherPage.getPage();
                RectF rect = otherPage.getRect();
                canvas.drawRect(rect, this.whitePaint);
                boolean drawn = false;
                if (this.pdf.isPageLoaded(page) || !this.pageLayout.isRendererBusy()) {
                    // A scale, not a width: the rect width over the base page width. A 600-pixel
                    // rect for a base width of 1200 gives 0.5, which is then used as the zoom for
                    // tiles and overlays.
                    float width = rect.width() / this.pdf.getBasePageWidth();
                    if (LibConfiguration.SHOW_OTHER_PAGES && LibConfiguration.USE_OTHER_PAGE_TILES) {
                        // While a zoom gesture runs, the existing tile set is reused instead of
                        // building a new one at the rect's origin.
                        TileSet tileSet = !this.zoomService.isZooming() ? this.pageLayout.buildTileSet(page, width, rect.left, rect.top) : this.pageLayout.getTileSetAt(page);
                        this.pageLayout.updatePage(page, width, false);
                        // The page rectangle is only read when a tile set exists, so null is
                        // passed when there is none.
                        drawn = drawZoomedPage(canvas, tileSet, page, width,
                                tileSet == null ? null : new RectF(rect.left, rect.top, rect.left + tileSet.boundWidth, rect.top + tileSet.boundHeight), rect);
                    } else {
                        Bitmap bitmap = this.pageLayout.getPageBitmap(page);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, this.bitmapPaint);
                            drawn = true;
                        }
                    }
                    if (drawn) {
                        if (!LibConfiguration.DOUBLE_PAGE) {
                            drawPageAt(canvas, page, width, rect.left, rect.top);
                        } else if (PDF.isSinglePage(page)) {
                            drawPageAt(canvas, page, width, rect.left, rect.top);
                        } else {
                            drawPageAt(canvas, page, width, rect.left + (rect.width() / 2.0f), rect.top);
                        }
                    }
                } else {
                    Bitmap bitmap = this.pageLayout.getPageBitmap(page);
                    if (!(bitmap != null && !bitmap.isRecycled())) {
                        bitmap = this.pageLayout.getBackBitmap(page);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            drawn = true;
                        }
                    } else {
                        drawn = true;
                    }
                    if (drawn) {
                        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, this.bitmapPaint);
                    } else {
                        canvas.drawRect(rect, this.whitePaint);
                    }
                }
                drawDimming(canvas, rect);
            }
        }
    }

    /**
     * The clip keeps the dim colour inside the rectangle instead of flooding the whole canvas.
     */
    private void drawDimming(Canvas canvas, RectF rect) {
        if (this.alpha < 255) {
            canvas.save();
            canvas.clipRect(rect);
            canvas.drawARGB(255 - this.alpha, LibConfiguration.DIM_RED, LibConfiguration.DIM_GREEN, LibConfiguration.DIM_BLUE);
            canvas.restore();
        }
    }

    /**
     * Draws one full frame, records its page, zoom and offsets, and notifies the callback when
     * notify is set. renderParams.mode is 2 in the zoom-gesture branch and 1 otherwise. If zooming
     * with no zoom rect, only the debug text is drawn.
     */
    private void drawPage(Canvas canvas, TileSet tileSet, boolean notify, int page, float zoom, float fitZoom) {
        List<String> debugLines;
        RenderParams renderParams = new RenderParams();
        if (LibConfiguration.DEBUG) {
            debugLines = new ArrayList<>();
            debugLines.add("render page : " + page + " zoom activated : " + this.zoomService.isZooming());
        } else {
            debugLines = null;
        }
        if (this.zoomService.isZooming()) {
            RectF zoomRect = this.zoomService.getZoomRect();
            renderParams.mode = 2;
            if (zoomRect != null) {
                RectF pageRect = this.pageLayout.getPageRect();
                renderParams.zoomRect = zoomRect;
                // The scale the page is shown at inside the zoom rect. A 1000-pixel page rect, a
                // 1500-pixel zoom rect and zoom 2 give 1.5 × 2 = 3.0.
                renderParams.zoomedScale = (zoomRect.width() / pageRect.width()) * zoom;
                // Fills the whole canvas first, so nothing from the previous frame shows through.
                canvas.drawARGB(255, LibConfiguration.BG_RED, LibConfiguration.BG_GREEN, LibConfiguration.BG_BLUE);
                boolean drawn = drawZoomedPage(canvas, tileSet, page, zoom, pageRect, zoomRect);
                if (LibConfiguration.SHOW_OTHER_PAGES) {
                    drawPages(canvas, page, renderParams.zoomedScale, zoomRect);
                }
                if (drawn) {
                    if (LibConfiguration.DOUBLE_PAGE) {
                        // In double-page mode, isLeftPage decides which of page and its paired
                        // page gets overlays at the zoom rect's left edge. The other page gets
                        // them at the horizontal middle.
                        int pairedPage = this.pdf.getPairedPage(page);
                        int leftPage;
                        if (this.pdf.isLeftPage(page)) {
                            leftPage = page;
                        } else {
                            leftPage = pairedPage;
                        }
                        int rightPage = leftPage == page ? pairedPage : page;
                        drawPageAt(canvas, leftPage, renderParams.zoomedScale, zoomRect.left, zoomRect.top);
                        drawPageAt(canvas, rightPage, renderParams.zoomedScale, zoomRect.left + (zoomRect.width() * 0.5f), zoomRect.top);
                    } else {
                        drawPageAt(canvas, page, renderParams.zoomedScale, zoomRect.left, zoomRect.top);
                    }
                }
                drawDimming(canvas, zoomRect);
            }
        } else {
            canvas.drawARGB(255, LibConfiguration.BG_RED, LibConfiguration.BG_GREEN, LibConfiguration.BG_BLUE);
            // The scroller step runs before the tiles and overlays read scrollX and scrollY.
            this.scroller.animateStep();
            boolean drawn = drawPageTiles(canvas, tileSet, page, zoom, fitZoom, debugLines);
            // Neighbours are drawn after the current page's tiles but before its overlays.
            drawPages(canvas, page, zoom, this.pageLayout.getPageRect());
            if (drawn) {
                if (LibConfiguration.DOUBLE_PAGE) {
                    int pairedPage = this.pdf.getPairedPage(page);
                    int leftPage;
                    if (this.pdf.isLeftPage(page)) {
                        leftPage = page;
                    } else {
                        leftPage = pairedPage;
                    }
                    int rightPage = leftPage == page ? pairedPage : page;
                    // Overlays are drawn in page coordinates, so they are translated by the scroll
                    // offsets. The right page starts half a document width further over.
                    drawPageAt(canvas, leftPage, zoom, this.pageLayout.scrollX, this.pageLayout.scrollY);
                    drawPageAt(canvas, rightPage, zoom, this.pageLayout.scrollX + (this.pageLayout.getDocWidth() * 0.5f), this.pageLayout.scrollY);
                } else {
                    drawPageAt(canvas, page, zoom, this.pageLayout.scrollX, this.pageLayout.scrollY);
                }
            }
            // The selection rectangle comes in page coordinates at this zoom, padded by half of
            // SELECTION_PADDING, and is shifted by the scroll offsets.
            RectF selectionRect = this.textSelector.getSelectionRect(zoom, LibConfiguration.SELECTION_PADDING / 2.0f);
            if (selectionRect != null) {
                canvas.drawRect(selectionRect.left + this.pageLayout.scrollX, selectionRect.top + this.pageLayout.scrollY, selectionRect.right + this.pageLayout.scrollX, this.pageLayout.scrollY + selectionRect.bottom, this.borderPaint);
            }
            // The fold and the margin shading are drawn only when the whole page fits in the view.
            if (this.pageLayout.isFullyVisibleInView()) {
                ActionRequest activeRequest = this.touchController.getActiveRequest();
                if (LibConfiguration.DOUBLE_PAGE) {
                    // A cover or a trailing single page has no fold in the middle.
                    boolean singlePage = (LibConfiguration.SINGLE_COVER_PAGE && page < 2)
                            || (page > this.pdf.getPageCount() - 1 && PDF.isSinglePage(page));
                    if (!singlePage) {
                        canvas.drawLine(this.pageLayout.getDocWidth() / 2 + this.pageLayout.scrollX, this.pageLayout.scrollY,
                                this.pageLayout.getDocWidth() / 2 + this.pageLayout.scrollX, this.pageLayout.getDocHeight() + this.pageLayout.scrollY,
                                PaintCache.getInstance().getStrokePaint());
                        canvas.save();
                        // Rotate followed by translate puts the origin at the top of the fold,
                        // with the axes turned a quarter turn. The local rect from -docHeight..0
                        // by 0..40 then becomes a 40-pixel strip right of the fold, running the
                        // full document height. scale(1, -1) mirrors it to the left side.
                        canvas.rotate(-90.0f, this.pageLayout.scrollX + this.pageLayout.getDocWidth() / 2, this.pageLayout.scrollY);
                        canvas.translate(this.pageLayout.scrollX + this.pageLayout.getDocWidth() / 2, this.pageLayout.scrollY);
                        canvas.drawRect(new RectF(0 - this.pageLayout.getDocHeight(), 0.0f, 0.0f, 40.0f), PaintCache.getInstance().getShadowPaint());
                        canvas.scale(1.0f, -1.0f);
                        canvas.drawRect(new RectF(0 - this.pageLayout.getDocHeight(), 0.0f, 0.0f, 40.0f), PaintCache.getInstance().getShadowPaint());
                        canvas.restore();
                    }
                } else {
                    // A margin is drawn only when the document is narrower than the viewport width
                    // minus one and the page is 2 or later. DOUBLE_PAGE is false in this branch,
                    // so the next check compares the current page with 3.
                    boolean skipFold = !(this.pageLayout.getDocWidth() < this.viewport.width - 1 && page >= 2);
                    if (!skipFold) {
                        skipFold = this.touchController.isRunning() && this.pdf.getCurrentPage() < (LibConfiguration.DOUBLE_PAGE ? 4 : 3)
                                && activeRequest != null && activeRequest.action == 2;
                    }
                    if (!skipFold) {
                        // direction 1 puts the margin one document width to the left of scrollX.
                        // Any other value puts it to the right of the right edge. The edge line
                        // and the shadow strips use the same side.
                        int direction = this.pdf.getPageDirection();
                        canvas.drawRect(new RectF(direction == 1 ? this.pageLayout.scrollX - this.pageLayout.getDocWidth() : this.pageLayout.getRightEdge(), this.pageLayout.scrollY,
                                direction == 1 ? this.pageLayout.scrollX : this.pageLayout.getRightEdge() + this.pageLayout.getDocWidth(),
                                this.pageLayout.scrollY + this.pageLayout.getDocHeight()), this.marginPaint);
                        canvas.drawLine(direction == 1 ? this.pageLayout.scrollX : this.pageLayout.getRightEdge(), this.pageLayout.scrollY,
                                direction == 1 ? this.pageLayout.scrollX : this.pageLayout.getRightEdge(), this.pageLayout.getDocHeight() + this.pageLayout.scrollY,
                                PaintCache.getInstance().getStrokePaint());
                        canvas.save();
                        canvas.rotate(-90.0f, direction == 1 ? this.pageLayout.scrollX : this.pageLayout.getRightEdge(), this.pageLayout.scrollY);
                        canvas.translate(direction == 1 ? this.pageLayout.scrollX : this.pageLayout.getRightEdge(), this.pageLayout.scrollY);
                        canvas.drawRect(new RectF(0 - this.pageLayout.getDocHeight(), 0.0f, 0.0f, 40.0f), PaintCache.getInstance().getShadowPaint());
                        canvas.scale(1.0f, -1.0f);
                        canvas.drawRect(new RectF(0 - this.pageLayout.getDocHeight(), 0.0f, 0.0f, 40.0f), PaintCache.getInstance().getShadowPaint());
                        canvas.restore();
                    }
                }
            }
            if (this.touchController.isRunning()) {
                // The touch controller draws its own overlay, with this renderer passed in for
                // access.
                this.touchController.draw(canvas, this);
            }
            boolean showMagnifier = LibConfiguration.USE_MAGNIFIER && (this.touchState.longPressed || this.touchState.dragging);
            if (showMagnifier) {
                // The bubble's height is half its width, and both are scaled by scaleDimension. It
                // is centred on the touch point before being shifted.
                float magnifierWidth = LibConfiguration.scaleDimension(LibConfiguration.MAGNIFIER_WIDTH);
                float magnifierHeight = LibConfiguration.scaleDimension(LibConfiguration.MAGNIFIER_WIDTH / 2.0f);
                float cornerRadius = LibConfiguration.scaleDimension(10.0f);
                RectF magnifierRect = new RectF(0.0f, 0.0f, magnifierWidth, magnifierHeight);
                magnifierRect.offsetTo(this.touchState.x - (magnifierWidth / 2.0f), this.touchState.y - (magnifierHeight / 2.0f));
                // Rounded bubble with a pointer towards the touch point.
                Path path = new Path();
                path.addRoundRect(magnifierRect, cornerRadius, cornerRadius, Path.Direction.CW);
                path.moveTo(magnifierRect.centerX(), magnifierRect.bottom + cornerRadius);
                path.lineTo(magnifierRect.centerX() - (cornerRadius / 2.0f), magnifierRect.bottom);
                path.lineTo((cornerRadius / 2.0f) + magnifierRect.centerX(), magnifierRect.bottom);
                canvas.save();
                // Moves the bubble up by one full height, so it sits above the finger rather than
                // under it.
                canvas.translate(0.0f, magnifierHeight * -1.0f);
                canvas.save();
                // The shadow and the white fill are drawn 5% wider and 10% taller around the touch
                // point, which leaves a border around the clipped content.
                canvas.scale(1.05f, 1.1f, this.touchState.x, this.touchState.y);
                canvas.drawPath(path, this.shadowPaint);
                canvas.drawPath(path, this.whitePaint);
                canvas.restore();
                // Everything after this is clipped to the bubble, where the page tiles and
                // overlays are drawn a second time.
                canvas.clipPath(path);
                canvas.scale(1.0f, 1.0f, this.touchState.x, this.touchState.y);
                canvas.drawARGB(255, LibConfiguration.BG_RED, LibConfiguration.BG_GREEN, LibConfiguration.BG_BLUE);
                // debugLines is null here, so this second pass adds no debug text. It can still
                // fire onRenderIncomplete a second time for the same frame.
                if (drawPageTiles(canvas, tileSet, page, zoom, fitZoom, null)) {
                    if (LibConfiguration.DOUBLE_PAGE) {
                        int pairedPage = this.pdf.getPairedPage(page);
                        int leftPage;
                        if (this.pdf.isLeftPage(page)) {
                            leftPage = page;
                        } else {
                            leftPage = pairedPage;
                        }
                        int rightPage = leftPage == page ? pairedPage : page;
                        drawPageAt(canvas, leftPage, zoom, this.pageLayout.scrollX, this.pageLayout.scrollY);
                        drawPageAt(canvas, rightPage, zoom, this.pageLayout.scrollX + (this.pageLayout.getDocWidth() * 0.5f), this.pageLayout.scrollY);
                    } else {
                        drawPageAt(canvas, page, zoom, this.pageLayout.scrollX, this.pageLayout.scrollY);
                    }
                }
                canvas.restore();
            }
            // Dims only the current page rectangle; neighbours were dimmed in drawPages.
            drawDimming(canvas, this.pageLayout.getPageRect());
            renderParams.mode = 1;
        }
        if (LibConfiguration.DEBUG) {
            Object[] objArr = new Object[4];
            Context context = this.pageLayout.getContext();
            long totalMemory = MemoryUtil.getTotalMemory(context);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
            // Values are in MiB (1048576 = 1024 × 1024). System use is the total memory minus
            // availMem; heap use is Runtime total minus free.
            objArr[0] = Long.valueOf((totalMemory - memoryInfo.availMem) / 1048576L);
            objArr[1] = Long.valueOf(MemoryUtil.getTotalMemory(this.pageLayout.getContext()) / 1048576L);
            objArr[2] = Long.valueOf((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576L);
            objArr[3] = Long.valueOf(Runtime.getRuntime().totalMemory() / 1048576L);
            debugLines.add(String.format("mem : %d / %d heap : %d / %d", objArr));
            DebugPaint.prepare();
            Paint paint = DebugPaint.getPaint();
            float textSize = paint.getTextSize();
            // Line i sits on baseline (i + 1) × textSize, so the first line is fully inside the
            // top of the canvas.
            for (int line = 0; line < debugLines.size(); line++) {
                canvas.drawText(debugLines.get(line), 0.0f, (line + 1) * textSize, paint);
            }
        }
        // These values feed render's skip test on the next tick.
        this.lastOffsetX = this.pageLayout.scrollX;
        this.lastOffsetY = this.pageLayout.scrollY;
        this.lastRenderValid = tileSet != null && tileSet.valid;
        renderParams.pageChanged = this.lastPageIndex != page;
        renderParams.page = page;
        this.lastPageIndex = page;
        // Exact float comparison: any change in the zoom value at all counts as a zoom change.
        renderParams.zoomChanged = this.lastZoom != zoom;
        renderParams.zoom = zoom;
        this.lastZoom = zoom;
        if (notify && this.callback != null) {
            this.callback.onRendered(renderParams);
        }
    }

    /**
     * Stretches the page bitmap (or the back bitmap as a fallback) over the page rect, or paints
     * it white. Then it draws the zoom snapshot if one applies, then the tiles. It fires the
     * completeness callbacks and returns false only for an incomplete frame.
     */
    private boolean drawPageTiles(Canvas canvas, TileSet tileSet, int page, float zoom, float fitZoom, List<String> debugLines) {
        Bitmap bitmap = this.pageLayout.getPageBitmap(page);
        boolean hasBase = bitmap != null && !bitmap.isRecycled();
        if (!hasBase) {
            bitmap = this.pageLayout.getBackBitmap(page);
            hasBase = bitmap != null && !bitmap.isRecycled();
        }
        if (hasBase) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), this.pageLayout.getPageRect(), this.bitmapPaint);
        } else {
            canvas.drawRect(this.pageLayout.getPageRect(), this.whitePaint);
        }
        boolean incomplete;
        if (!hasBase && tileSet == null) {
            incomplete = true;
        } else if (tileSet != null) {
            // The snapshot is used only when zoomed past fit zoom. It is drawn while the tiles are
            // still invalid for the same page, and recycled for good otherwise. With origin (100,
            // 50) and scroll now (80, 50), it is drawn at (-20, 0).
            if (zoom > fitZoom && cachedBitmap != null && !cachedBitmap.isRecycled()) {
                if (!tileSet.valid && page == cachedPageIndex) {
                    canvas.drawBitmap(cachedBitmap, this.pageLayout.scrollX - cachedOrigin.x, this.pageLayout.scrollY - cachedOrigin.y, this.bitmapPaint);
                } else {
                    recycleCachedBitmap();
                }
            }
            int count = tileSet.getTileCount();
            // If the current page changed after this frame began, the layout's cache is reset and
            // no tiles are drawn.
            if (page != this.pdf.getCurrentPage()) {
                ErrorLogger.log("## INVALID RENDER !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                this.pageLayout.resetCache();
            } else {
                for (int i = 0; i < count; i++) {
                    RenderResult tile = tileSet.getTile(i);
                    // In double-page mode, tiles tagged one page either side are drawn as well.
                    if (tile.page == page || LibConfiguration.DOUBLE_PAGE && (tile.page == page - 1 || tile.page == page + 1)) {
                        // A tile at exactly this zoom is drawn at its pixel offset without
                        // scaling.
                        if (tile.zoom == zoom) {
                            if (!tile.bitmap.isRecycled()) {
                                canvas.drawBitmap(tile.bitmap, this.pageLayout.scrollX + tile.left, tile.top + this.pageLayout.scrollY, this.bitmapPaint);
                            } else {
                                canvas.drawRect(this.pageLayout.getPageRect(), this.whitePaint);
                            }
                        } else {
                            // Tile rendered at another zoom: scale it into place.
                            float scale = zoom / tile.zoom;
                            // With zoom 2 and tile zoom 1.5, the scale is 1.333. A 256-wide tile
                            // at left 300 then spans 400 to about 741.3, plus scrollX.
                            RectF tileRect = new RectF(this.pageLayout.scrollX + tile.left * scale, this.pageLayout.scrollY + tile.top * scale,
                                    this.pageLayout.scrollX + (tile.left + tile.bitmap.getWidth()) * scale,
                                    scale * (tile.top + tile.bitmap.getHeight()) + this.pageLayout.scrollY);
                            if (!tile.bitmap.isRecycled()) {
                                canvas.drawBitmap(tile.bitmap, new Rect(0, 0, tile.bitmap.getWidth(), tile.bitmap.getHeight()), tileRect, this.bitmapPaint);
                            } else {
                                canvas.drawRect(tileRect, this.whitePaint);
                            }
                        }
                    }
                }
            }
            // A tile set counts as incomplete only when it has no tiles and neither bitmap getter
            // returned a reference.
            incomplete = count == 0 && bitmap == null;
        } else {
            incomplete = false;
        }
        if (LibConfiguration.DRAW_PAGE_BOUNDS && this.pageLayout.isFullyVisibleInView()) {
            RectF pageBounds = this.pageLayout.getHalfPageRect(page);
            canvas.drawRect(pageBounds, PaintCache.getInstance().getStrokePaint());
        }
        if (debugLines != null) {
            debugLines.add(String.format("RenderData : %d %d", Integer.valueOf(tileSet == null ? 0 : tileSet.pageIndex), Integer.valueOf(tileSet == null ? 0 : tileSet.getTileCount())));
        }
        // onRenderIncomplete fires for every incomplete frame. onRenderComplete fires only on the
        // first complete frame after one.
        if (incomplete) {
            this.renderIncomplete = true;
            if (this.callback != null) {
                this.callback.onRenderIncomplete();
            }
        } else if (this.renderIncomplete) {
            this.renderIncomplete = false;
            if (this.callback != null) {
                this.callback.onRenderComplete();
            }
        }
        return !incomplete;
    }

    /**
     * Draws the page scaled from pageRect into targetRect: a base bitmap first, then matching
     * tiles. Without a tile set, the result tells whether a base bitmap was drawn. With one, it is
     * true only when the set has at least one tile.
     */
    private boolean drawZoomedPage(Canvas canvas, TileSet tileSet, int page, float zoom, RectF pageRect, RectF targetRect) {
        Bitmap bitmap = this.pageLayout.getPageBitmap(page);
        boolean drawn = bitmap != null && !bitmap.isRecycled();
        if (!drawn) {
            bitmap = this.pageLayout.getBackBitmap(page);
            drawn = bitmap != null && !bitmap.isRecycled();
        }
        if (drawn) {
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), targetRect, this.bitmapPaint);
        } else {
            canvas.drawRect(targetRect, this.whitePaint);
        }
        if (tileSet != null) {
            // Separate x and y factors. A page rect of 800×1000 into a target of 1200×1500 gives
            // 1.5 for both, so a tile at x 256 lands at target.left + 384.
            float width = targetRect.width() / pageRect.width();
            float height = targetRect.height() / pageRect.height();
            int count = tileSet.getTileCount();
            for (int i = 0; i < count; i++) {
                RenderResult tile = tileSet.getTile(i);
                // In double-page mode, tiles of the pages on either side pass regardless of their
                // zoom.
                if ((tile.zoom == zoom && tile.page == page) || (LibConfiguration.DOUBLE_PAGE && (tile.page == page - 1 || tile.page == page + 1))) {
                    RectF tileRect = new RectF(targetRect.left + (tile.left * width), targetRect.top + (tile.top * height), targetRect.left + ((tile.left + tile.bitmap.getWidth()) * width), targetRect.top + ((tile.top + tile.bitmap.getHeight()) * height));
                    if (!tile.bitmap.isRecycled()) {
                        canvas.drawBitmap(tile.bitmap, new Rect(0, 0, tile.bitmap.getWidth(), tile.bitmap.getHeight()), tileRect, this.bitmapPaint);
                    } else {
                        canvas.drawRect(tileRect, this.whitePaint);
                    }
                }
            }
            drawn = count > 0;
        }
        return drawn;
    }

    /**
     * Rebuilds each line as a TextLayer.TextLine to get its path at this zoom. It returns false
     * only for a null list; an empty list returns true, and drawPageAt then draws selection
     * handles.
     */
    private static boolean drawPaths(List<? extends udk.android.reader.pdf.text.TextLine> list, Canvas canvas, Paint paint, float zoom) {
        boolean drawn;
        if (list == null) {
            drawn = false;
        } else {
            for (udk.android.reader.pdf.text.TextLine textLine : list) {
                canvas.drawPath(new TextLayer.TextLine(textLine.getPage(), textLine.getQuad(), null).getPath(zoom), paint);
            }
            drawn = true;
        }
        return drawn;
    }

    /**
     * Draws every annotation of the page, then the bounds and handles of the selected one if it is
     * on this page. Each annotation has its own try, so one failing draw does not stop the others.
     */
    private void drawAnnotations(Canvas canvas, int page, float zoom) {
        List<Annotation> annotationList = this.annotations.getPageAnnotations(page);
        if (CollectionUtil.isNotEmpty(annotationList)) {
            int size = annotationList.size();
            // Either variant of hasRenderedPage counts. Annotations that need a rendered page are
            // skipped until one exists at this zoom.
            boolean pageRendered = this.pageLayout.hasRenderedPage(page, zoom, true) || this.pageLayout.hasRenderedPage(page, zoom, false);
            for (int i = 0; i < size; i++) {
                try {
                    Annotation annotation = annotationList.get(i);
                    // Link fills are drawn before the visibility check, so they appear even for
                    // hidden links.
                    if (annotation instanceof LinkAnnotation) {
                        ((LinkAnnotation) annotation).drawFill(canvas, zoom);
                    }
                    if (annotation.isVisible() && !annotation.isHidden() && (pageRendered || !annotation.needsRenderedPage())) {
                        annotation.draw(canvas, zoom);
                    }
                } catch (Exception e) {
                    ErrorLogger.error(e);
                }
            }
            if (this.annotations.hasSelectedAnnotation()) {
                Annotation selected = this.annotations.getSelectedAnnotation();
                if (selected.getPage() == page) {
                    // Bounds are widened by 3 pixels so handles and outline sit just outside the
                    // annotation.
                    RectF bounds = GeometryUtil.inflate(selected.getBounds(zoom), 3.0f);
                    if (LibConfiguration.DRAW_ANNOTATION_BOUNDS && !(selected instanceof LineAnnotation)) {
                        canvas.drawRect(bounds, this.borderPaint);
                    }
                    // Handles appear only on unlocked annotations that can be moved or resized. A
                    // line gets one at each end: an outer circle of half handleSize in fillPaint,
                    // with an inner dot of a quarter handleSize.
                    if (!selected.isLocked() && (selected.isMovable() || selected.isResizable())) {
                        if (selected instanceof LineAnnotation) {
                            LineAnnotation lineAnnotation = (LineAnnotation) selected;
                            PointF start = lineAnnotation.getStartPointAt(zoom);
                            PointF end = lineAnnotation.getEndPointAt(zoom);
                            canvas.drawCircle(start.x, start.y, LibConfiguration.handleSize / 2, this.fillPaint);
                            canvas.drawCircle(start.x, start.y, LibConfiguration.handleSize / 4, this.dotInnerPaint);
                            canvas.drawCircle(end.x, end.y, LibConfiguration.handleSize / 2, this.fillPaint);
                            canvas.drawCircle(end.x, end.y, LibConfiguration.handleSize / 4, this.dotInnerPaint);
                        } else {
                            boolean resizable = selected.isResizable();
                            float[] xs = {bounds.left, bounds.centerX(), bounds.right};
                            float[] ys = {bounds.top, bounds.centerY(), bounds.bottom};
                            // Eight resize handles around the bounds, skipping the center.
                            for (int row = 0; row < ys.length; row++) {
                                for (int column = 0; column < xs.length; column++) {
                                    // The resizable test sits inside the loop, so an annotation
                                    // that is movable but not resizable shows no handles.
                                    if ((column != 1 || row != 1) && resizable) {
                                        canvas.drawCircle(xs[column], ys[row], LibConfiguration.handleSize / 2, this.fillPaint);
                                        canvas.drawCircle(xs[column], ys[row], LibConfiguration.handleSize / 4, this.dotInnerPaint);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Static, so it drops the snapshot shared by all instances. Setting the field to null makes
     * later checks skip it.
     */
    private static void recycleCachedBitmap() {
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    /**
     * With lastRenderValid false, render's skip test fails on the next tick unless the layout
     * reports its renderer busy.
     */
    final void reset() {
        this.lastPageIndex = 0;
        this.lastRenderValid = false;
    }

    /** A lone render error: the repeated-error count starts again and the next tick draws anew. */
    final void handleRenderError() {
        this.repeatedErrorCount = 0;
        reset();
    }

    /**
     * Clamps the value into 0..255, so 300 becomes 255 and -5 becomes 0.
     */
    final void setAlpha(int alpha) {
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 255) {
            alpha = 255;
        }
        this.alpha = alpha;
    }

    /**
     * Translates to the page origin so every overlay is drawn in page coordinates at this zoom.
     * Order: highlights, the selection with its handles (current page only), the TTS bar, the
     * selected region, annotations, scraps, and the cached overlay bitmap.
     */
    final void drawPageAt(Canvas canvas, int page, float zoom, float x, float y) {
        canvas.save();
        canvas.translate(x, y);
        drawPaths(this.pageHighlights.getLines(page), canvas, this.baseFillPaint, zoom);
        if (page == this.pdf.getCurrentPage() && drawPaths(this.textSelector.getSelectedItems(), canvas, this.highlightPaint, zoom)) {
            PointF start = textSelector.getStartHandle(zoom);
            if (start != null) {
                canvas.drawCircle(start.x, start.y, LibConfiguration.handleSize / 2, this.highlightPaint);
                canvas.drawCircle(start.x, start.y, LibConfiguration.handleSize / 4, this.dotInnerPaint);
            }
            PointF end = textSelector.getEndHandle(zoom);
            if (end != null) {
                canvas.drawCircle(end.x, end.y, LibConfiguration.handleSize / 2, this.highlightPaint);
                canvas.drawCircle(end.x, end.y, LibConfiguration.handleSize / 4, this.dotInnerPaint);
            }
        }
        if (this.ttsController != null) {
            List<udk.android.reader.pdf.text.TextLine> readingLines = this.ttsController.getCurrentTextLines();
            Paint paint = this.inkPaint;
            if (readingLines != null) {
                for (udk.android.reader.pdf.text.TextLine textLine : readingLines) {
                    if (textLine.getPage() == page) {
                        double[] quadPoints = textLine.getQuadPoints();
                        // The view points are read as four x,y pairs. Start and end come from
                        // pairs three and two and the corner from pair zero; if start lies right
                        // of end they swap and pair one becomes the corner. This keeps the start
                        // at or left of the end.
                        int[] points = this.pdf.toViewPoints(textLine.getPage(), zoom, quadPoints);
                        PointF lineStart = new PointF(points[6], points[7]);
                        PointF lineEnd = new PointF(points[4], points[5]);
                        PointF lineCorner = new PointF(points[0], points[1]);
                        if (lineStart.x > lineEnd.x) {
                            lineStart = new PointF(points[4], points[5]);
                            lineEnd = new PointF(points[6], points[7]);
                            lineCorner = new PointF(points[2], points[3]);
                        }
                        double angle = Math.atan2(lineEnd.y - lineStart.y, lineEnd.x - lineStart.x);
                        float length = GeometryUtil.distance(lineStart, lineEnd);
                        // The thickness is the distance from the start to the corner, i.e. the
                        // height of the text line.
                        float thickness = GeometryUtil.distance(lineStart, lineCorner);
                        // Rounded bar along the (possibly rotated) text line.
                        RectF bar = new RectF(0.0f, 0.0f + ((thickness / 10.0f) / 2.0f), length, thickness - ((thickness / 10.0f) / 2.0f));
                        float height = bar.height() / 4.0f;
                        RectF startCap = new RectF(bar.left - height, bar.top, bar.left + height, bar.bottom);
                        RectF endCap = new RectF(bar.right - height, bar.top, height + bar.right, bar.bottom);
                        Path path = new Path();
                        path.addRect(bar, Path.Direction.CW);
                        path.addOval(startCap, Path.Direction.CW);
                        path.addOval(endCap, Path.Direction.CW);
                        // Translating to the start and rotating by the line's angle makes local x
                        // run along the text line.
                        canvas.save();
                        canvas.translate(lineStart.x, lineStart.y);
                        canvas.rotate((float) GeometryUtil.toDegrees(angle));
                        canvas.drawPath(path, paint);
                        canvas.restore();
                    }
                }
            }
        }
        if (LibConfiguration.DRAW_SELECTED_REGION) {
            HitRegion selected = this.regionSelector.getSelected();
            if (selected != null) {
                canvas.drawRect(GeometryUtil.inflate(selected.getBounds(zoom), 3.0f), this.fillPaint);
            }
        }
        drawAnnotations(canvas, page, zoom);
        if (LibConfiguration.USE_SCRAP) {
            drawScrap(canvas, page, zoom);
        }
        // The overlay bitmap is fetched once, drawn at (10, 0) in page coordinates while the
        // policy covers this page, and recycled otherwise. The next covered page fetches it again.
        if (this.cachePolicy.isEnabled() && this.cachePolicy.coversPage(page)) {
            if (this.cachedOverlay == null && this.overlaySource != null) {
                this.cachedOverlay = this.overlaySource.getBitmap();
            }
            if (this.cachedOverlay != null) {
                canvas.drawBitmap(this.cachedOverlay, 10.0f, 0.0f, this.bitmapPaint);
            }
        } else if (this.cachedOverlay != null) {
            this.cachedOverlay.recycle();
            this.cachedOverlay = null;
        }
        canvas.restore();
    }

    /**
     * Draws the current page using the layout's page zoom and fit zoom, with no skip test and no
     * surface handling.
     */
    final void renderPage(Canvas canvas, TileSet tileSet, boolean notify) {
        drawPage(canvas, tileSet, notify, this.pdf.getCurrentPage(), this.pageLayout.getPageZoom(), this.pageLayout.getCurrentFitZoom());
    }

    final void setOverlaySource(BitmapProvider overlaySource) {
        this.overlaySource = overlaySource;
    }

    final void setPageStateListener(PageStateListener listener) {
        this.pageStateListener = listener;
    }

    public final void setCallback(PageRenderListener pageRenderListener) {
        this.callback = pageRenderListener;
    }

    @Override // udk.android.reader.view.pdf.ViewChangeListener
    public final void onSelectionUpdated(ViewChange viewChange) {
        if (LibConfiguration.USE_ZOOM_SNAPSHOT) {
            float zoom = this.pdf.getZoom();
            if (zoom != viewChange.scale) {
                try {
                    RectF rectF = viewChange.pageRect;
                    TileSet tileSet = this.pageLayout.renderCurrentPage();
                    // The old snapshot is recycled before allocating, so at most one exists.
                    // RGB_565 uses 2 bytes per pixel, so 1080×1920 needs about 4 MB.
                    recycleCachedBitmap();
                    cachedBitmap = Bitmap.createBitmap(this.viewport.width, this.viewport.height, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(cachedBitmap);
                    canvas.drawARGB(255, LibConfiguration.BG_RED, LibConfiguration.BG_GREEN, LibConfiguration.BG_BLUE);
                    int page = this.pdf.getCurrentPage();
                    this.pageLayout.getCurrentFitZoom();
                    drawZoomedPage(canvas, tileSet, page, zoom, this.pageLayout.getPageRect(), rectF);
                    cachedOrigin = new PointF(rectF.left, rectF.top);
                    cachedPageIndex = this.pdf.getCurrentPage();
                } catch (Throwable th) {
                    // Any Throwable, including an allocation failure, drops the snapshot so
                    // drawPageTiles never sees a half-drawn one.
                    ErrorLogger.error(th);
                    recycleCachedBitmap();
                }
            }
        }
    }

    final void setRunning(boolean run) {
        boolean pause;
        if (!run) {
            pause = true;
        } else {
            pause = false;
        }
        // Acts only on a real change. When pausing, the caller blocks in 10 ms sleeps until
        // running is false; resuming returns at once.
        if (this.paused != pause) {
            this.paused = pause;
            // Wait for a frame in progress to finish.
            while (this.paused && this.running) {
                AsyncUtil.sleep(10L);
            }
        }
    }

    @Override // udk.android.reader.view.pdf.ViewChangeListener
    public final void onViewChanged() {
    }

    final BitmapProvider getOverlaySource() {
        return this.overlaySource;
    }

    @Override // udk.android.reader.view.pdf.ViewChangeListener
    public final void onSelectionEnded(ViewChange viewChange) {
    }

    final boolean isRunning() {
        return !this.paused;
    }

    final PageStateListener getPageStateListener() {
        return this.pageStateListener;
    }

    final int getAlpha() {
        return this.alpha;
    }

    /**
     * Unregisters from the zoom service, cancels the timer so no more ticks are scheduled, and
     * recycles the static snapshot, which affects any other instance too.
     */
    public final void release() {
        if (this.zoomService != null) {
            this.zoomService.unregister(this);
        }
        if (this.renderTimer != null) {
            this.renderTimer.cancel();
            this.renderTimer = null;
        }
        recycleCachedBitmap();
    }

    /**
     * Must run before the first tick, because every draw method uses these paints. Flag 1 is
     * Paint.ANTI_ALIAS_FLAG.
     */
    public final void initPaints() {
        this.baseFillPaint = new Paint(1);
        this.baseFillPaint.setColor(LibConfiguration.HIGHLIGHT_COLOR);
        this.highlightPaint = new Paint(1);
        this.highlightPaint.setColor(-13395457);
        this.highlightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        this.inkPaint = new Paint(1);
        this.inkPaint.setColor(LibConfiguration.TTS_HIGHLIGHT_COLOR);
        this.dotInnerPaint = new Paint(1);
        this.dotInnerPaint.setColor(-1);
        this.whitePaint = new Paint(1);
        this.whitePaint.setColor(-1);
        this.borderPaint = new Paint(1);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(LibConfiguration.SELECTION_COLOR);
        this.borderPaint.setStrokeWidth(0.0f);
        // Copies borderPaint and then switches to fill, so handles and regions share the selection
        // colour.
        this.fillPaint = new Paint(this.borderPaint);
        this.fillPaint.setStyle(Paint.Style.FILL);
        // A null paint makes drawBitmap use default settings.
        this.bitmapPaint = null;
        this.marginPaint = new Paint();
        this.marginPaint.setColor(-1);
        this.shadowPaint = new Paint(1);
        this.shadowPaint.setColor(-1442840576);
        this.shadowPaint.setStyle(Paint.Style.FILL);
        this.shadowPaint.setMaskFilter(new BlurMaskFilter(5.0f, BlurMaskFilter.Blur.NORMAL));
        // Registration and surfaceReady come before the timer starts, so the first tick can
        // already draw.
        this.zoomService.register(this);
        this.surfaceReady = true;
        try {
            // Prefills the surface with the background colour, skipped when all three components
            // are zero. A failure here is only logged.
            if (!(LibConfiguration.BG_RED == 0 && LibConfiguration.BG_GREEN == 0 && LibConfiguration.BG_BLUE == 0)) {
                Canvas lockCanvas = this.surfaceHolder.lockCanvas();
                lockCanvas.drawARGB(255, LibConfiguration.BG_RED, LibConfiguration.BG_GREEN, LibConfiguration.BG_BLUE);
                this.surfaceHolder.unlockCanvasAndPost(lockCanvas);
            }
        } catch (Throwable th) {
            ErrorLogger.error(th);
        }
        this.renderTimer = new Timer(true);
        // First tick at once, then every 16 ms, about 60 per second.
        this.renderTimer.schedule(new RenderTimerTask(this), 0L, 16L);
    }

    final void render() {
        // A null target means the frame goes to the surface.
        render(null);
    }

    /**
     * Draws a frame on the target, or without one on the surface. Where the surface gives no
     * canvas, the page view is invalidated and draws the frame in its onDraw.
     */
    final void render(Canvas target) {
        Canvas canvas = null;
        int page = this.pdf.getCurrentPage();
        float zoom = this.pdf.getZoom();
        float fitZoom = this.pageLayout.getCurrentFitZoom();
        // Nothing is drawn while either zoom equals 0.01f.
        if (zoom != 0.01f && fitZoom != 0.01f) {
            // The skip test applies only to surface renders with no pending layout render, no
            // scroll animation, no zoom gesture and no running touch controller. Otherwise the
            // layout's rendering is resumed first.
            if (target == null && !this.pageLayout.needsRender() && !this.scroller.isAnimating() && !this.zoomService.isZooming() && !this.touchController.isRunning()) {
                // Nothing changed since the last complete frame.
                if (this.pageLayout.isRendererBusy() || (this.lastRenderValid && this.pageLayout.scrollX == this.lastOffsetX && this.pageLayout.scrollY == this.lastOffsetY
                        && page == this.lastPageIndex && zoom == this.lastZoom)) {
                    return;
                }
            } else {
                this.pageLayout.resumeRender();
            }
            RectF pendingRect;
            // During a zoom gesture, the pending rect decides visibility instead of the current
            // page rect.
            if (this.zoomService.isZooming()) {
                pendingRect = this.zoomService.getPendingRect();
            } else {
                pendingRect = null;
            }
            RectF visibleRect = pendingRect == null ? this.pageLayout.getPageRect() : pendingRect;
            // Off-screen pages get no tile set, so only base bitmaps are drawn. During zoom, the
            // tile set already held is reused rather than starting a render.
            TileSet tileSet = RectF.intersects(this.viewport.getBounds(), visibleRect)
                    ? (this.zoomService.isZooming() ? this.pageLayout.getTileSetAt(this.pdf.getCurrentPage()) : this.pageLayout.renderCurrentPage())
                    : null;
            if (this.surfaceReady) {
                try {
                    // A passed-in target is drawn on but never posted. Only a locked surface
                    // canvas is unlocked in the finally block.
                    canvas = target != null ? target : this.surfaceHolder.lockCanvas();
                    if (canvas == null) {
                        // No surface canvas: the view is asked to redraw, and the finally block
                        // sees null and does nothing.
                        this.pageView.postInvalidate();
                        return;
                    }
                    drawPage(canvas, tileSet, true, page, zoom, fitZoom);
                    if (this.pageStateListener != null) {
                        PageStateListener listener = this.pageStateListener;
                    }
                } finally {
                    if (canvas != null && target == null) {
                        try {
                            this.surfaceHolder.unlockCanvasAndPost(canvas);
                        } catch (Throwable th) {
                            ErrorLogger.error(th);
                        }
                    }
                }
            } else {
                // Marks the last frame invalid, so the first tick after the surface is ready draws
                // again.
                this.lastRenderValid = false;
            }
        }
    }
}
