/*
 * Computes zoom targets and applies them to the PDF and the PageRenderer3 layout in one
 * synchronous step. Double tap (zoomAt), centring and pinch all end in zoomTo. zoomTo records the
 * target as the fixed zoom and rect, tells listeners about the pending change, sets the PDF zoom
 * and the layout scroll, clamps, then clears the fixed state and reports the end. During a pinch,
 * beginPinchZoom takes a snapshot of the page rect and the shared TouchPoint supplies the finger
 * positions; getZoomRect follows the fingers until touchUp or startZoom commits a zoom clamped
 * between fit and the maximum factor.
 */
package udk.android.reader.view.pdf;

import android.graphics.RectF;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.PDF;

/**
 * 줌 서비스: 더블탭 줌, 핀치 줌, 지정 영역으로의 줌. 줌이 적용되는 동안 ViewChangeListener 에게
 * onSelectionUpdated, 적용 뒤 onSelectionEnded 와 onViewChanged 를 알린다.
 */
public final class ZoomService {

	/** 페이지 전체가 보이도록 맞추는 변 */
	public enum FittingType {
		WIDTHFIT, HEIGHTFIT
	}

	/** 뷰 크기 */
	public final ViewSize viewSize;
	private final PDF pdf;
	private final PageRenderer3 layout;
	private final TouchPoint touchPoint;
	/**
	 * CopyOnWriteArrayList lets listeners add or remove themselves while a notification loop is
	 * running over the list.
	 */
	private final List<ViewChangeListener> listeners = new CopyOnWriteArrayList<ViewChangeListener>();
	/**
	 * volatile so other threads see flag changes without a lock.
	 */
	private volatile boolean zooming;
	private volatile boolean pinching;
	private float fixedZoom;
	private RectF fixedRect;
	private RectF pinchStartRect;

	ZoomService(PDF pdf, ViewSize viewSize, PageRenderer3 layout, TouchPoint touchPoint) {
		this.pdf = pdf;
		this.viewSize = viewSize;
		this.layout = layout;
		this.touchPoint = touchPoint;
	}

	/** 페이지가 뷰보다 가로로 넓으면 너비에, 아니면 높이에 맞춘다. */
	public static FittingType getFittingType(ViewSize viewSize, PDF pdf, int page) {
		// Compares aspect ratios by cross-multiplying sizes at zoom 1. For example, a 600x800 page
		// in a 1000x1500 view gives 600*1500=900000 >= 800*1000=800000, so WIDTHFIT; a tie also
		// picks WIDTHFIT.
		return (float) pdf.getPageWidth(page, 1f) * viewSize.height >= (float) pdf.getPageHeight(page, 1f) * viewSize.width
				? FittingType.WIDTHFIT : FittingType.HEIGHTFIT;
	}

	public FittingType getFittingType(int page) {
		return getFittingType(viewSize, pdf, page);
	}

	public void addListener(ViewChangeListener listener) {
		// Duplicates are skipped, so each listener is notified once per event.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(ViewChangeListener listener) {
		listeners.remove(listener);
	}

	public void register(ViewChangeListener listener) {
		addListener(listener);
	}

	public void unregister(ViewChangeListener listener) {
		removeListener(listener);
	}

	public boolean isZooming() {
		return zooming;
	}

	public boolean isFixedZoom() {
		// fixedRect is non-null only inside zoomTo, between its start and end notifications, so
		// this is true only there.
		return zooming && fixedRect != null;
	}

	public float getFixedZoom() {
		return fixedZoom;
	}

	public RectF getFixedPageRect() {
		return fixedRect;
	}

	/** 줌 중에 페이지가 그려질 뷰상의 영역 */
	public RectF getZoomRect() {
		// While pinching, the rect is recomputed from the touch points on every call; otherwise it
		// is the fixed rect, which is null outside zoomTo.
		return pinching ? getPinchRect() : fixedRect;
	}

	public RectF getPendingRect() {
		return getZoomRect();
	}

	public float getPageZoom(int page) {
		// Only the current page uses the live PDF zoom; every other page reports its fit zoom.
		return page == pdf.getCurrentPage() ? pdf.getZoom() : layout.getFitZoom(page);
	}

	/** 맞춤 줌이면 두 배로 확대하고, 확대되어 있으면 맞춤 줌으로 돌아간다. (x, y) 는 제자리에 남는다. */
	public void zoomAt(float x, float y) {
		float fit = layout.getCurrentFitZoom();
		// For example, with fit 0.5 a page at fit zoom goes to 1.0, and a zoomed-in page returns
		// to 0.5. The page rect is scaled about (x, y) by the new zoom divided by the current
		// zoom, so going from 0.5 to 1.0 doubles it around the tap.
		float zoom = layout.isAtFitZoom() ? fit * 2 : fit;
		zoomTo(zoom, scale(layout.getPageRect(), zoom / pdf.getZoom(), x, y));
	}

	/** 뷰상의 (x, y) 를 뷰의 가운데로 옮긴다. */
	public void centerAt(float x, float y) {
		RectF rect = layout.getPageRect();
		// Offsetting by the gap between (x, y) and the view centre moves that point to the centre;
		// for example, in a view 1000 wide, x=300 shifts the page right by 200.
		rect.offset(viewSize.width / 2f - x, viewSize.height / 2f - y);
		zoomTo(pdf.getZoom(), rect);
	}

	/** 두 손가락의 처음 위치를 기준으로 핀치 줌을 시작한다. */
	public void beginPinchZoom() {
		// The start rect is the reference for getPinchRect and startZoom; both down points must
		// already be in the TouchPoint, because getPinchRect reads them.
		pinchStartRect = layout.getPageRect();
		pinching = true;
		zooming = true;
	}

	/** 줌은 곧바로 적용되므로 터치 다운에 멈출 애니메이션이 없다. */
	public void touchDown(float x, float y) {
	}

	public void touchUp(float x, float y) {
		// Lifting a finger commits only an active pinch; otherwise it does nothing.
		if (pinching)
			startZoom();
	}

	/** 핀치 줌을 끝내고 손가락이 만든 영역을 맞춤 줌과 최대 줌 사이에서 적용한다. */
	public void startZoom() {
		// Returns at once when no pinch is active, so a second call does nothing.
		if (!pinching)
			return;
		RectF rect = getPinchRect();
		// Cleared before zoomTo so that getZoomRect gives the fixed rect, not the finger rect,
		// during the notifications.
		pinching = false;
		// The new zoom is the current zoom times the ratio of the pinched rect's width to the
		// start rect's width.
		float zoom = pdf.getZoom() * rect.width() / pinchStartRect.width();
		float fit = layout.getCurrentFitZoom();
		// Clamps to [fit, fit*maxZoomFactor], then rescales the rect about its centre by
		// limited/zoom. For example, with fit 1 and a maximum factor of 4, a pinch to 6 is limited
		// to 4 and the rect shrinks by 4/6 around its centre.
		float limited = Math.max(fit, Math.min(zoom, fit * LibConfiguration.maxZoomFactor));
		zoomTo(limited, scale(rect, limited / zoom, rect.centerX(), rect.centerY()));
	}

	/** 페이지를 줌에 맞추고 뷰상의 pageRect 위치에 놓는다. */
	public void zoomTo(float zoom, RectF pageRect) {
		// Listeners see the target through onSelectionUpdated while fixedRect is set and before
		// the PDF zoom and scroll change; the state is cleared before onSelectionEnded and
		// onViewChanged.
		fixedZoom = zoom;
		fixedRect = pageRect;
		zooming = true;
		ViewChange change = new ViewChange();
		change.scale = zoom;
		change.pageRect = pageRect;
		for (ViewChangeListener l : listeners)
			l.onSelectionUpdated(change);
		pdf.setZoom(pdf.getCurrentPage(), zoom);
		layout.scrollX = pageRect.left;
		layout.scrollY = pageRect.top;
		// Called after both scroll values are set, so the clamp sees the new zoom and position.
		layout.clampToView(false, false);
		fixedRect = null;
		zooming = false;
		// Set only for the end notification; onSelectionUpdated gets the same object before this
		// flag is set.
		change.changed = true;
		for (ViewChangeListener l : listeners)
			l.onSelectionEnded(change);
		for (ViewChangeListener l : listeners)
			l.onViewChanged();
	}

	private RectF getPinchRect() {
		TouchPoint t = touchPoint;
		// k is the current finger distance divided by the down distance; for example, fingers 100
		// px apart at down and 150 px apart now give k=1.5.
		float k = distance(t.currentX, t.currentY, t.currentX2, t.currentY2) / distance(t.downX, t.downY, t.downX2, t.downY2);
		// Scales the start rect about the down midpoint, then shifts it by how far the midpoint
		// has moved, so the page follows both the spread and the drag of the fingers.
		RectF rect = scale(pinchStartRect, k, (t.downX + t.downX2) / 2, (t.downY + t.downY2) / 2);
		rect.offset((t.currentX + t.currentX2 - t.downX - t.downX2) / 2, (t.currentY + t.currentY2 - t.downY - t.downY2) / 2);
		return rect;
	}

	private static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}

	private static RectF scale(RectF r, float k, float x, float y) {
		// Each edge keeps its offset from (x, y) multiplied by k, so (x, y) maps to itself; for
		// example, left 0, x 100 and k 2 give left -100. A new RectF is returned and r is left
		// unchanged.
		return new RectF(x + (r.left - x) * k, y + (r.top - y) * k, x + (r.right - x) * k, y + (r.bottom - y) * k);
	}
}
