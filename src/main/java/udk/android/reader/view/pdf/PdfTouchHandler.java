package udk.android.reader.view.pdf;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.unidocs.commonlib.util.CollectionUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import udk.common.touch.gesture.GestureDetector;
import udk.common.touch.gesture.GestureListener;
import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.SearchHit;
import udk.android.reader.pdf.TextLayer.PageItem;
import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.pdf.annotation.Annotation.TransformingType;
import udk.android.reader.pdf.annotation.AnnotationManager;
import udk.android.reader.pdf.annotation.AnnotationChange;
import udk.android.reader.pdf.annotation.FreeTextAnnotation;
import udk.android.reader.pdf.annotation.LineAnnotation;
import udk.android.reader.pdf.annotation.NonDrawingAnnotation;
import udk.android.reader.pdf.annotation.ScreenAnnotation;
import udk.android.reader.pdf.quiz.QuizManager;
import udk.android.reader.view.pdf.scrap.ScrapEntry;
import udk.android.reader.view.pdf.scrap.ScrapManager;
import udk.android.util.ErrorLogger;
import udk.android.util.GeometryUtil;
import udk.android.util.SingleResultListener;

/**
 * 터치 제스처, 애노테이션 선택, 페이지 텍스트 선택,
 * 스크롤/줌 인터랙션을 위한 중앙 디스패처.
 */
public final class PdfTouchHandler implements GestureListener {
	/**
	 * Static, so a blocker registered through any handler stops touch handling for all of them.
	 * While the list is non-empty, handleTouchEvent returns false and leaves touchPoint unchanged.
	 */
	private static List<Object> blockers = new ArrayList<Object>();
	/**
	 * Each queued listener gets exactly the next ACTION_DOWN once and is then dropped. Every
	 * constructor call replaces this queue with an empty one.
	 */
	private static LinkedList<SingleResultListener<MotionEvent>> pendingTouchListeners;

	PDFView view;
	private AnnotationManager annotations;
	PDF pdf;
	private GestureDetector gestureDetector;
	PageRenderer3 renderer;
	ViewSize viewSizeModel;
	ZoomService zoomService;
	ViewportScroller viewportScroller;
	TextSelector pageTextController;
	RegionSelector regionSelector;

	private TouchController touchController;
	private TouchEventListener touchListener;
	TouchPoint touchPoint;
	private ScrapManager scrapManager;
	private boolean horizontalLocked;
	private boolean verticalLocked;

	/**
	 * Time of the last single tap in milliseconds. -1 means that tap became part of a double tap,
	 * so the pending DelayedTapRunnable does nothing.
	 */
	long lastTapTime;
	/**
	 * Set by single taps and long presses. In single page mode, DelayedTapActionThread does not
	 * render within 3000 ms of this time.
	 */
	long lastTouchTime;

	/**
	 * Collaborators are read from the view once here. If the view later hands out different
	 * objects, this handler keeps using these ones.
	 */
	PdfTouchHandler(PDFView view) {
		this.view = view;
		this.pageTextController = view.getTextSelector();
		this.regionSelector = view.getRegionSelector();
		this.viewportScroller = view.getScroller();
		this.pdf = view.getPdf();
		this.annotations = pdf.getAnnotationManager();
		this.touchPoint = view.getTouchPoint();
		
		gestureDetector = new GestureDetector(view.getContext(), this);

		this.renderer = view.getRenderer();
		this.viewSizeModel = view.getViewSize();
		this.zoomService = view.getZoomService();
		this.touchController = view.getTouchController();
		this.scrapManager = view.getScrapManager();

		pendingTouchListeners = new LinkedList<SingleResultListener<MotionEvent>>();
	}

	// ── 애노테이션 히트 테스트 ──

	private Annotation findAnnotationAt(List<? extends Annotation> annotations, float touchX, float touchY) {
		// Returns the last annotation in list order that contains the point. Hidden annotations
		// are skipped unless they are ScreenAnnotations. If nothing contains the point, the
		// closest annotation by getDistance still counts when the point lies inside its bounds
		// grown by LibConfiguration.annotationHitMargin. View coordinates become page coordinates by
		// subtracting the renderer scroll.
		Annotation nearest = null;
		// Holds the smallest distance seen so far. Starting at Float.MAX_VALUE lets the first
		// candidate always win.
		float minDistance = Float.MAX_VALUE;
		float pageZoom = renderer.getPageZoom();
		float px = touchX - renderer.scrollX;
		float py = touchY - renderer.scrollY;

		Annotation annot = null;

		// Walks backwards so that later entries win where annotations overlap.
		for (int i = annotations.size() - 1; i >= 0; i--) {
			annot = annotations.get(i);
			if (!annot.isVisible() && !(annot instanceof ScreenAnnotation)) {
				annot = null;
				continue;
			}

			if (annot.containsPoint(pageZoom, px, py)) {
				// annot is non-null after the loop only when this break ran; every other path
				// resets it. For an empty list, annot and nearest both stay null and the method
				// returns null.
				break;
			}

			float distance = annot.getDistance(pageZoom, px, py);
			if (distance < minDistance) {
				minDistance = distance;
				nearest = annot;
			}
			annot = null;
		}

		if (annot == null && nearest != null) {
			// 직접 맞은 애노테이션이 없으면 가장 가까운 애노테이션의 확장 영역으로 판정
			RectF expandedBounds = GeometryUtil.expand(nearest.getBounds(pageZoom), LibConfiguration.annotationHitMargin);
			if (expandedBounds.contains(px, py)) {
				annot = nearest;
			}
		}
		return annot;
	}

	// ── 블로커 관리 (정적) ──

	public static void addBlocker(Object blocker) {
		// Duplicates are never added, so one removeBlocker call always clears a blocker.
		if (!blockers.contains(blocker)) {
			blockers.add(blocker);
		}
	}

	public static void removeBlocker(Object blocker) {
		blockers.remove(blocker);
	}

	public static boolean hasBlockers() {
		return CollectionUtil.isNotEmpty(blockers);
	}

	/**
	 * Listeners run in FIFO order on the next ACTION_DOWN.
	 */
	static void queueTouchListener(SingleResultListener<MotionEvent> listener) {
		pendingTouchListeners.addLast(listener);
	}

	public final void setTouchListener(TouchEventListener touchListener) {
		this.touchListener = touchListener;
	}

	/**
	 * True only in page-fit mode, and only near the content's bottom corner. The point must be
	 * within width × edgeZoneRatio of the side edge and within height × edgeZoneRatio of the
	 * bottom edge. Example: content 1000×1500 with edgeZoneRatio 0.1 gives 100 px from the side
	 * and 150 px from the bottom. With dualPageMode either bottom corner counts. Otherwise only
	 * the right corner counts, or the left corner for right-to-left documents.
	 */
	final boolean isInEdgeZone(float touchX, float touchY) {
		boolean inEdgeZone = false;
		if (renderer.isPageFitMode()) {
			boolean inLeftEdge = touchX - renderer.scrollX < renderer.getContentWidth() * LibConfiguration.edgeZoneRatio
					&& (renderer.scrollY + renderer.getContentHeight()) - touchY < renderer.getContentHeight() * LibConfiguration.edgeZoneRatio;
			boolean inRightEdge = (renderer.scrollX + renderer.getContentWidth()) - touchX < renderer.getContentWidth() * LibConfiguration.edgeZoneRatio
					&& (renderer.scrollY + renderer.getContentHeight()) - touchY < renderer.getContentHeight() * LibConfiguration.edgeZoneRatio;

			if (LibConfiguration.dualPageMode) {
				inEdgeZone = inLeftEdge || inRightEdge;
			}
			else {
				inEdgeZone = !pdf.isRightToLeft() ? inRightEdge : inLeftEdge;
			}
		}

		return inEdgeZone;
	}

	/**
	 * 터치 좌표가 선택 시작 커서 위이면 커서와 터치 좌표 간 오프셋을 반환한다.
	 */
	private PointF getStartCursorPoint(float touchX, float touchY) {
		// The hit box is uneven. It reaches 2 grid units up and left of the cursor and 1 unit down
		// and right, where grid = selectionCursorSize × 2. Example: selectionCursorSize 5 gives grid 10 and a
		// box from cursor-20 to cursor+10. Returns null on a miss or when reading the cursor
		// throws. The returned offset (cursor minus touch) is added back while dragging, so the
		// handle does not jump to the finger.
		PointF result = null;
		try {
			PointF coordCursorStart = pageTextController.getStartHandle(renderer.getPageZoom());
			coordCursorStart.x = renderer.scrollX + coordCursorStart.x;
			coordCursorStart.y = renderer.scrollY + coordCursorStart.y;

			// 커서 렌더링 좌표와 터치 좌표를 비교.
			float gridSize = LibConfiguration.selectionCursorSize * 2.0f;
			RectF rectBound = new RectF(coordCursorStart.x - gridSize * 2, coordCursorStart.y - gridSize * 2,
					coordCursorStart.x + gridSize, coordCursorStart.y + gridSize);
			if (rectBound.contains(touchX, touchY)) {
				// 커서 중심과 터치 좌표 간 보정용 오프셋
				result = new PointF(coordCursorStart.x - touchX, coordCursorStart.y - touchY);
			}
		}
		catch (Exception ex) {
			ErrorLogger.log(ex);
		}

		return result;
	}

	/**
	 * 터치 좌표가 선택 끝 커서 위이면 커서와 터치 좌표 간 오프셋을 반환한다.
	 */
	private PointF getEndCursorPoint(float touchX, float touchY) {
		PointF result = null;
		try {
			PointF coordCursorEnd = pageTextController.getEndHandle(renderer.getPageZoom());
			coordCursorEnd.x = renderer.scrollX + coordCursorEnd.x;
			coordCursorEnd.y = renderer.scrollY + coordCursorEnd.y;

			// 커서 렌더링 좌표와 터치 좌표를 비교.
			float gridSize = LibConfiguration.selectionCursorSize * 2.0f;
			// Mirror of the start box: it reaches further down and right.
			RectF rectBound = new RectF(coordCursorEnd.x - gridSize, coordCursorEnd.y - gridSize, coordCursorEnd.x + gridSize * 2, coordCursorEnd.y + gridSize * 2);
			if (rectBound.contains(touchX, touchY)) {
				// 커서 중심과 터치 좌표 간 보정용 오프셋
				result = new PointF(coordCursorEnd.x - touchX, coordCursorEnd.y - touchY);
			}
		}
		catch (Exception ex) {
			ErrorLogger.log(ex);
		}

		return result;
	}

	/**
	 * 단일 탭에 대해 선택 해제, 스마트 내비게이션, 가장자리 판정을 수행한다.
	 * 탭이 여기서 처리되었으면 true를 반환한다.
	 */
	final boolean handleTapGuide(MotionEvent event) {
		// With touch disabled, the tap counts as handled so nothing else acts on it.
		if (!pdf.isTouchEnabled()) {
			return true;
		}

		if (touchPoint.pointerCount > 1) {
			return false;
		}

		// Only the first stage that applies runs. For example, a tap that clears a selection never
		// also navigates.
		boolean triggered = false;

		// (0) 영역 선택 해제
		if (regionSelector.hasSelection()) {
			regionSelector.clearSelection();
			triggered = true;
		}

		// (1) 텍스트 선택 해제
		if (!triggered && pageTextController.hasSelection()) {
			pageTextController.clearSelection();
			triggered = true;
		}

		// (2) 화면 가장자리 스마트 내비게이션
		if (!triggered && LibConfiguration.enableSmartNavigation) {
			PDFView.SmartNavDirection direction = null;

			// Top and bottom bands are ignored while text is being selected; the left and right
			// bands still apply. Band depth is size × smartNavEdgeRatio, e.g. 0.2 × 2000 gives a 400 px
			// top band.
			if (!pageTextController.isSelecting() && event.getY() < viewSizeModel.height * LibConfiguration.smartNavEdgeRatio) {
				direction = PDFView.SmartNavDirection.TOP;
			}
			else if (!pageTextController.isSelecting() && event.getY() > viewSizeModel.height * (1.0f - LibConfiguration.smartNavEdgeRatio)) {
				direction = PDFView.SmartNavDirection.BOTTOM;
			}
			else if (event.getX() < viewSizeModel.width * LibConfiguration.smartNavEdgeRatio) {
				direction = PDFView.SmartNavDirection.LEFT;
			}
			else if (event.getX() > viewSizeModel.width * (1.0f - LibConfiguration.smartNavEdgeRatio)) {
				direction = PDFView.SmartNavDirection.RIGHT;
			}

			// 가장자리 페이지 넘김 영역이면 내비게이션하지 않는다
			if (direction != null && (!renderer.isPageFitMode() || !isInEdgeZone(event.getX(), event.getY()))) {
				view.smartNavigate(direction);
				triggered = true;
			}
		}

		// 가장자리 페이지 넘김 영역의 탭은 처리된 것으로 본다
		if (!triggered && renderer.isPageFitMode() && isInEdgeZone(event.getX(), event.getY())) {
			triggered = true;
		}

		return triggered;
	}

	// ── GestureListener 구현 ──

	@Override
	public final boolean onDown() {
		// Stops the scroller animation and always consumes the down, so the detector goes on.
		viewportScroller.resetAnimation();
		return true;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
		// Only the first matching stage runs: scrap entry, transform of the selected annotation,
		// text cursor, quiz line annotation, then edge page turn. adjustEvent is a copy shifted
		// left by half the content width when dualPageMode is on and the page is not a dual
		// page layout.
		MotionEvent adjustEvent = e;

		// 듀얼 페이지 모드에서는 X 좌표를 보정
		if (LibConfiguration.dualPageMode && !pdf.isDualPageLayout(pdf.getCurrentPage())) {
			adjustEvent = MotionEvent.obtain(e);
			adjustEvent.offsetLocation(0 - renderer.getContentWidth() * 0.5f, 0);
		}

		// Annotation move or resize starts only when the press has been held 100 ms since
		// touchPoint.downTime (the detector's show-press time), on the events' clock.
		boolean held = SystemClock.uptimeMillis() - touchPoint.downTime >= 100;
		boolean hasTouched = false;

		// ── 스크랩 영역 터치 ──
		if (LibConfiguration.USE_SCRAP && scrapManager.hasEntry()) {
			ScrapEntry entry = scrapManager.getEntry();
			float pageZoom = pdf.getCurrentZoom();
			float px = adjustEvent.getX() - renderer.scrollX;
			float py = adjustEvent.getY() - renderer.scrollY;
			if (entry.hitTest(pageZoom, px, py)) {
				scrapManager.dispatchTouch(adjustEvent);
				hasTouched = true;
			}
		}

		// ── 애노테이션 리사이징/이동 ──
		if (!hasTouched && held && annotations.hasSelectedAnnotation()) {
			Annotation annotation = annotations.getSelectedAnnotation();
			if (annotation != null) {
				float px = adjustEvent.getX() - renderer.scrollX;
				float py = adjustEvent.getY() - renderer.scrollY;

				// 애노테이션 터치 판정
				TransformingType transformingType = annotation.getTransformingType(new PointF(px, py), renderer.getPageZoom());
				if (transformingType != null) {
					// 터치 중인 애노테이션의 이동/리사이징을 수행한다.
					if (annotation instanceof LineAnnotation) {
						new LineAnnotationTransformService(view, this, (LineAnnotation) annotation, transformingType).execute();
					}
					else {
						new AnnotationTransformService(view, this, annotation, transformingType).execute();
					}

					// 편집 가능한 애노테이션이면 페이지를 갱신한다.
					if (annotation.isEditable() && annotation.isScalable() && annotation.isMovable()) {
						renderer.updatePage(pdf.getCurrentPage(), pdf.getCurrentZoom(), false);
					}

					hasTouched = true;
				}
			}
		}

		// ── 텍스트 선택 커서 처리 ──
		if (!hasTouched && pageTextController.hasSelection()) {
			// The end cursor is tested first, so it wins where the two boxes overlap.
			touchPoint.cursorOffset = getEndCursorPoint(adjustEvent.getX(), adjustEvent.getY());

			// 선택 끝 커서 판정
			if (touchPoint.cursorOffset != null) {
				ErrorLogger.log("## END CURSOR ACTIVATED");
				touchPoint.movingStartCursor = false;
				touchPoint.movingEndCursor = true;
				hasTouched = true;
			}
			else {
				touchPoint.cursorOffset = getStartCursorPoint(adjustEvent.getX(), adjustEvent.getY());

				// 선택 시작 커서 판정
				if (touchPoint.cursorOffset != null) {
					ErrorLogger.log("## START CURSOR ACTIVATED");
					touchPoint.movingStartCursor = true;
					touchPoint.movingEndCursor = false;
					hasTouched = true;
				}
			}
		}

		// ── 퀴즈 애노테이션 ──
		if (!hasTouched && touchListener == null && LibConfiguration.enableQuiz) {
			QuizManager quizManager = pdf.getQuizManager();
			List<Annotation> annotations = quizManager.getLineAnnotations(pdf.getCurrentPage());

			if (CollectionUtil.isNotEmpty(annotations)) {
				Annotation annotation = findAnnotationAt(annotations, adjustEvent.getX(), adjustEvent.getY());
				if (annotation != null) {
					quizManager.setSelectedAnnotation(annotation);
					touchListener = new QuizTouchListener(this, quizManager);
					hasTouched = true;
				}
			}
		}

		// ── 가장자리 터치 시 페이지 넘김 시작 ──
		if (!hasTouched && isInEdgeZone(e.getX(), e.getY()) && !touchController.isRunning() && !zoomService.isZooming()) {
			// 터치가 화면 오른쪽 절반이면 다음 방향
			boolean forward = touchPoint.currentX - renderer.scrollX > renderer.getContentWidth() / 2;
			// RTL 문서는 방향을 뒤집는다
			if (pdf.isRightToLeft()) {
				forward = !forward;
			}

			// 넘길 수 있는 방향일 때만 시작
			if ((forward && pdf.canGoForward()) || (!forward && pdf.canGoBackward())) {
				touchController.startAnimation(forward);
			}
		}
	}

	@Override
	public final boolean onFling(float velocityX, float velocityY) {
		// During multi-touch, zooming or a page-turn animation nothing is scrolled. The method
		// always returns true.
		if (touchPoint.pointerCount <= 1 && !zoomService.isZooming() && !touchController.isRunning()) {
			// 수평 이동 블록 비율
			final float scrollBlockRate = 4.0f;
			// 텍스트 선택 중 수평 잠금 상태의 수평 이동
			if (pageTextController.isSelecting() && horizontalLocked && (Math.abs(velocityX) > Math.abs(velocityY) * scrollBlockRate)) {
				if (velocityX > 0) {
					pageTextController.searchPrevious();
				}
				else {
					pageTextController.searchNext();
				}
			}
			else if (renderer.isPageFitMode()) {
				// 텍스트 선택이 있거나 페이지 넘김 중이면 무시한다.
				if (!pageTextController.hasSelection() && !view.isPageTurning()) {
					// 수평 이동이 수직보다 크면 좌우 페이지 넘김
					if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > LibConfiguration.pageFlingThreshold) {
						if (velocityX > 0) {
							// 듀얼 페이지 모드에서 3 미만 페이지는 이전 페이지로 넘기지 않는다.
							boolean prevPage2Page = (LibConfiguration.dualPageMode) && !LibConfiguration.enableAutoScale && view.getCurrentPage() < 3;
							if (!pdf.isRightToLeft()) {
								if (!prevPage2Page) {
									view.goToPreviousPage();
								}
							}
							else {
								view.goToNextPage();
							}
						}
						else {
							if (!pdf.isRightToLeft()) {
								view.goToNextPage();
							}
							else {
								// 듀얼 페이지 모드에서 3 미만 페이지는 이전 페이지로 넘기지 않는다.
								boolean prevPage2Page = (LibConfiguration.dualPageMode) && !LibConfiguration.enableAutoScale && view.getCurrentPage() < 3;
								if (!prevPage2Page) {
									view.goToPreviousPage();
								}
							}
						}
					}
				}
			}
			else if (renderer.isWidthFitMode() && LibConfiguration.scrollMode == 1) {
				// 스크롤이 너무 헐겁지 않도록 임계값을 설정한다.
				final float SCROLL_PX_THRESHOLD = 3;

				// 수직 이동이 수평보다 충분히 클 때 상하 페이지 넘김
				if (Math.abs(velocityY) > Math.abs(velocityX) * SCROLL_PX_THRESHOLD) {
					if (velocityY < 0) {
						view.goToNextPage();
					}
					else {
						// 듀얼 페이지 모드에서 3 미만 페이지는 이전 페이지로 넘기지 않는다.
						boolean prevPage2Page = (LibConfiguration.dualPageMode) && !LibConfiguration.enableAutoScale && view.getCurrentPage() < 3;
						if (!prevPage2Page) {
							view.goToPreviousPage();
						}
					}
				}
			}
			else {
				// 잠긴 축의 이동량은 무시
				if (horizontalLocked) {
					velocityX = 0;
				}
				if (verticalLocked) {
					velocityY = 0;
				}

				// 남은 이동량이 있으면 플링
				if (velocityX != 0 || velocityY != 0) {
					viewportScroller.fling(velocityX, velocityY);
				}
			}
		}

		return true;
	}

	/**
	 * Returns false when touch is disabled or any blocker is registered. Otherwise it records
	 * pointer positions, does per-action bookkeeping, and passes the event to the gesture detector
	 * unless the installed listener consumed it.
	 */
	final boolean handleTouchEvent(MotionEvent event) {
		if (!pdf.isTouchEnabled()) {
			return false;
		}

		if (!CollectionUtil.isNotEmpty(blockers)) {
			int action = event.getAction();

			// 현재 터치 좌표를 기록한다.
			touchPoint.x = touchPoint.currentX = event.getX(0);
			touchPoint.y = touchPoint.currentY = event.getY(0);
			if (event.getPointerCount() > 1) {
				touchPoint.currentX2 = event.getX(1);
				touchPoint.currentY2 = event.getY(1);
			}

			int touchCount = event.getPointerCount();
			// 최대 포인터 수를 유지
			if (touchCount > touchPoint.pointerCount) {
				touchPoint.pointerCount = touchCount;
			}

			boolean triggered = false;
			// getAction() keeps the pointer index bits. ACTION_POINTER_DOWN therefore matches only
			// when index 0 goes down, and ACTION_POINTER_2_DOWN only for index 1. A third pointer
			// matches no case.
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				touchPoint.pressed = true;
				// 터치 DOWN 시각을 기록
				touchPoint.downTime = event.getDownTime();
				touchPoint.pointerCount = touchCount;
				// 위치 정보를 초기화
				touchPoint.tapped = false;
				touchPoint.downX = event.getX(0);
				touchPoint.downY = event.getY(0);

				touchPoint.lastX = touchPoint.downX;
				touchPoint.lastY = touchPoint.downY;

				// Float.MIN_VALUE is the smallest positive float and marks "no second pointer".
				// onScrollDrag checks for it before starting a pinch.
				touchPoint.downX2 = Float.MIN_VALUE;
				touchPoint.downY2 = Float.MIN_VALUE;
				touchPoint.lastX2 = Float.MIN_VALUE;
				touchPoint.lastY2 = Float.MIN_VALUE;

				touchPoint.currentX2 = Float.MIN_VALUE;
				touchPoint.currentY2 = Float.MIN_VALUE;

				view.prepareTouchDown();
				view.post(new TouchDownRunnable(this, MotionEvent.obtain(event)));

				// 대기 중인 리스너에 DOWN 이벤트를 전달
				while (!pendingTouchListeners.isEmpty()) {
					pendingTouchListeners.removeFirst().onResult(event);
				}

				if (annotations.hasSelectedAnnotation()) {
					Annotation annot = annotations.getSelectedAnnotation();
					if (annot != null && annot instanceof FreeTextAnnotation) {
						view.startFreeTextTouch(event, (FreeTextAnnotation) annot);
					}
				}

				// ACTION_DOWN 리스너를 호출
				if (touchListener != null) {
					triggered = touchListener.onDown(event);
				}
				break;

			case MotionEvent.ACTION_POINTER_2_DOWN:
				// 두 번째 손가락 터치
				if (event.getPointerCount() > 1) {
					touchPoint.downX2 = event.getX(1);
					touchPoint.downY2 = event.getY(1);
					touchPoint.lastX2 = touchPoint.downX2;
					touchPoint.lastY2 = touchPoint.downY2;
				}
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				if (event.getPointerCount() > 1) {
					// In this case the pointer that went down is index 0, hence getX(0).
					touchPoint.downX2 = event.getX(0);
					touchPoint.downY2 = event.getY(0);
					touchPoint.lastX2 = touchPoint.downX2;
					touchPoint.lastY2 = touchPoint.downY2;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// Reset to 0 on ACTION_UP, so this records the first move of each gesture.
				if (touchPoint.firstMoveTime == 0) {
					// 최초 터치 MOVE 이벤트 발생 시각을 기록한다.
					touchPoint.firstMoveTime = System.currentTimeMillis();
				}

				// 이동 리스너
				if (touchListener != null) {
					triggered = touchListener.onMove(event);
				}
				break;

			case MotionEvent.ACTION_UP:
				// 텍스트 선택 커서를 드래그한 경우 다시 그린다.
				if (LibConfiguration.redrawAfterCursorDrag && (touchPoint.movingStartCursor || touchPoint.movingEndCursor)) {
					renderer.suspendRender();
				}

				// 글 선택이 끝났다: 길게 눌러 고른 단어에는 주석 더하기 메뉴를, 손잡이로 고친 선택에는 그 줄들의 메뉴를 보인다.
				if (pageTextController.hasSelection() && touchPoint.longPressed)
					view.post(new AnnotationMenuTask(view, pageTextController));
				else if (pageTextController.hasSelection() && (touchPoint.movingStartCursor || touchPoint.movingEndCursor))
					view.post(new TextLayerDrawTask(view, "Item : " + pageTextController.getStartPos() + pageTextController.getEndPos(),
							new PageItem(pageTextController.getStartPos().page, pageTextController.getSelectedItems()), view.getPageAnnotations()));

				// 필드 클리어
				touchPoint.pressed = false;
				touchPoint.longPressed = touchPoint.dragging = false;
				touchPoint.downTime = 0;
				touchPoint.firstMoveTime = 0;
				touchPoint.movingStartCursor = false;
				touchPoint.movingEndCursor = false;
				touchPoint.cursorOffset = null;
				view.post(new TouchUpRunnable(this, MotionEvent.obtain(event)));

				// 기본 터치 UI 제어
				if (zoomService.isZooming()) {
					// 줌 중이면 별도 스레드에서 줌을 마무리한다.
					new ZoomStartThread(this).start();
				}
				else if (touchController.isRunning()) {
					// 페이지 넘김 동작에 손을 뗀 위치를 전달한다.
					touchController.onScroll(new PointF(event.getX(), event.getY()));
				}
				else {
					if (touchListener == null) {
						// 잠시 후 스크롤 애니메이션이 없으면 다시 그린다.
						new DelayedShowThread(this).start();
					}

					// 탭이 없었으면 잠시 후 렌더를 요청한다.
					new DelayedTapActionThread(this).start();
				}

				// ACTION_UP 리스너를 호출
				if (touchListener != null) {
					triggered = touchListener.onUp(event);
				}
				break;
			}

			// 리스너가 처리하지 않았으면 제스처 감지기로 전달
			boolean detected = (touchListener == null || !triggered) ? gestureDetector.onTouchEvent(event) : true;

			// Updated after the detector runs, so onScrollDrag measures deltas against the
			// previous event.
			touchPoint.lastX = touchPoint.currentX;
			touchPoint.lastY = touchPoint.currentY;
			touchPoint.lastX2 = touchPoint.currentX2;
			touchPoint.lastY2 = touchPoint.currentY2;

			return detected;
		}

		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		// Ignored while a listener is installed or a page turn runs. Order: selected annotation
		// hit, word selection, region selection, then the long-press menu inside the page bounds.
		HitRegion hitRegion = null;
		boolean triggered = false;

		if (touchListener == null && !touchController.isRunning()) {
			lastTouchTime = System.currentTimeMillis();
			if (LibConfiguration.enableSinglePageMode && !renderer.getPageBounds().contains(e.getX(), e.getY())) {
				// 페이지 영역 밖을 누른 경우
				view.renderAt(e, null);
			}

			if (LibConfiguration.dualPageMode) {
				view.handleTap(e.getX());
			}

			// 듀얼 페이지 모드에서는 X 좌표를 보정
			MotionEvent adjustEvent = e;
			if (LibConfiguration.dualPageMode && !pdf.isSinglePage()) {
				adjustEvent = MotionEvent.obtain(e);
				adjustEvent.offsetLocation(0 - renderer.getContentWidth() * 0.5f, 0);
			}

			// 선택된 애노테이션 터치
			if (annotations.hasSelectedAnnotation()) {
				Annotation annotation = annotations.getSelectedAnnotation();

				float pageZoom = renderer.getPageZoom();
				float px = adjustEvent.getX() - renderer.scrollX;
				float py = adjustEvent.getY() - renderer.scrollY;
				// A press inside the selected annotation blocks word selection and the menu.
				triggered = annotation.containsPoint(pageZoom, px, py);
			}

			// 단어 선택
			if (!triggered && LibConfiguration.selectWordOnLongPress && pageTextController.selectWordAt(adjustEvent.getX() - renderer.scrollX, adjustEvent.getY() - renderer.scrollY)) {
				// 텍스트 선택으로 처리
				triggered = touchPoint.longPressed = true;

				// 텍스트 선택 렌더링
				renderer.suspendRender();
			}

			// 영역 선택 또는 롱프레스 메뉴
			if (!triggered) {
				if (LibConfiguration.selectRegionOnLongPress) {
					hitRegion = regionSelector.findRegionAt(pdf.getCurrentPage(), pdf.getCurrentZoom(), adjustEvent.getX() - renderer.scrollX, adjustEvent.getY() - renderer.scrollY);
				}

				if (hitRegion != null) {
					regionSelector.setSelected(hitRegion);
					view.post(new LayerDrawTask(view, "Region : " + hitRegion.getPage(), hitRegion, view.getPageAnnotations()));
				}
				else if (renderer.getPageBounds().contains(adjustEvent.getX(), adjustEvent.getY())) {
					view.showLongPressMenu(adjustEvent.getX(), adjustEvent.getY());
				}
			}

			// 처리되지 않았으면 롱프레스 완료를 알린다
			if (!triggered) {
				PageTouchEvent pageTouchEvent = new PageTouchEvent();
				pageTouchEvent.page = pdf.getCurrentPage();
				pageTouchEvent.zoom = pdf.getCurrentZoom();
				pageTouchEvent.event = adjustEvent;

				view.finishLongPress(pageTouchEvent);
			}
		}
	}

	@Override
	public final boolean onSingleTap(MotionEvent e) {
		// 줌 중이거나 뷰가 바쁘면 무시
		if (zoomService.isZooming() || view.isBusy()) {
			return true;
		}

		lastTouchTime = System.currentTimeMillis();

		if (LibConfiguration.enableSinglePageMode && !renderer.getPageBounds().contains(e.getX(), e.getY())) {
			// 페이지 영역 밖을 누른 경우
			view.renderAt(e, null);
		}

		// 탭이 발생했음을 기록
		touchPoint.tapped = true;

		if (LibConfiguration.dualPageMode) {
			view.handleTap(e.getX());
		}

		// Only with detectDoubleTap, a tap within 300 ms of the previous single tap is a
		// double tap. Setting -1 cancels the pending DelayedTapRunnable and stops a third tap from
		// also counting as a double.
		if (LibConfiguration.detectDoubleTap && System.currentTimeMillis() - lastTapTime < 300) {
			// 더블탭: 지연된 단일 탭 처리를 취소
			lastTapTime = -1;

			if (LibConfiguration.dualPageMode && LibConfiguration.doubleTapSelectsText) {
				view.onDoubleTapZoom();
			}
			else {
				if (!LibConfiguration.doubleTapSelectsText) {
					zoomService.zoomAt(e.getX(), e.getY());
				}
				else {
					int currentPage = pdf.getCurrentPage();
					float px = e.getX() - renderer.scrollX;
					float py = e.getY() - renderer.scrollY;

					DoubleTapSelectCallback tapCallback = new DoubleTapSelectCallback(this, e);

					if (pageTextController.isSelecting()) {
						SearchHit tappedHit = pageTextController.getItemAt(px, py);
						// Tapping empty space or the current item ends selecting and zooms to the
						// selection. Tapping a different item restarts selection at its center.
						if (tappedHit == null || tappedHit == pageTextController.getCurrentItem()) {
							pageTextController.stopSelecting();

							// 선택을 멈추고 별도 스레드에서 처리
							ZoomToSelectionCallback selectCallback = new ZoomToSelectionCallback(this, e);
							pageTextController.notifySelectionStart();
							new ZoomToSelectionThread(pageTextController, currentPage, px, py, selectCallback).start();
						}
						else {
							// 다른 항목을 누르면 그 영역 중심에서 선택
							RectF hitRect = tappedHit.getRegion().toRect(renderer.getPageZoom());
							pageTextController.selectAsync(hitRect.centerX(), hitRect.centerY(), tapCallback);
						}
					}
					else {
						pageTextController.selectAsync(px, py, tapCallback);
					}
				}
			}

			// 더블탭 완료를 알린다
			PageTouchEvent pageTouchEvent = new PageTouchEvent();
			pageTouchEvent.page = pdf.getCurrentPage();
			pageTouchEvent.zoom = pdf.getCurrentZoom();
			pageTouchEvent.event = e;

			view.finishTap(pageTouchEvent);
		}
		else {
			// The next tap and DelayedTapRunnable both compare against this time.
			lastTapTime = System.currentTimeMillis();

			MotionEvent adjustEvent = e;
			// 듀얼 페이지 모드에서는 X 좌표를 보정
			if (LibConfiguration.dualPageMode && !pdf.isSinglePage()) {
				adjustEvent = MotionEvent.obtain(e);
				adjustEvent.offsetLocation(0 - renderer.getContentWidth() * 0.5f, 0);
			}

			boolean triggered = false;

			if (!pdf.isTouchEnabled()) {
				triggered = true;
			}

			// 멀티 터치 시 애노테이션 탭 판정을 생략
			if (!triggered && touchPoint.pointerCount <= 1) {
				if (LibConfiguration.enableDualPage || LibConfiguration.enableHighlight || LibConfiguration.enableLoadingIcon) {
					// 페이지별 애노테이션 목록
					List<Annotation> annotations = this.annotations.getPageAnnotations(view.getCurrentPage());
					if (!CollectionUtil.isEmpty(annotations)) {
						List<Annotation> hiddenAnnotations = new ArrayList<Annotation>();
						List<Annotation> visibleAnnotations = new ArrayList<Annotation>();

						// 애노테이션 분류
						for (Annotation annot : annotations) {
							if (annot instanceof NonDrawingAnnotation) {
								hiddenAnnotations.add(annot);
							}
							else {
								visibleAnnotations.add(annot);
							}
						}

						// NonDrawingAnnotation을 먼저 확인
						Annotation tappedAnnot = findAnnotationAt(hiddenAnnotations, adjustEvent.getX(), adjustEvent.getY());
						if (tappedAnnot == null && CollectionUtil.isNotEmpty(visibleAnnotations)) {
							tappedAnnot = findAnnotationAt(visibleAnnotations, adjustEvent.getX(), adjustEvent.getY());
						}

						if (tappedAnnot != null) {
							// 애노테이션 클릭을 처리
							AnnotationChange selection = new AnnotationChange();
							selection.annotation = tappedAnnot;
							this.annotations.notifyTouched(selection, adjustEvent);
							triggered = true;
						}
						else if (this.annotations.hasSelectedAnnotation()) {
							// 애노테이션 선택 해제
							this.annotations.clearSelection();
							triggered = true;
						}
					}
				}
			}

			if (!triggered) {
				// 더블탭 대기 후 단일 탭을 처리
				view.postDelayed(new DelayedTapRunnable(this, e), 300);
			}
		}

		return true;
	}

	/**
	 * 수평 이동 스크롤을 잠근다.
	 */
	public final void lockHorizontalScroll() {
		this.horizontalLocked = true;
		view.refreshTouchState();
	}

	/**
	 * 수직 이동 스크롤을 잠근다.
	 */
	public final void lockVerticalScroll() {
		this.verticalLocked = true;
		view.refreshTouchState();
	}

	public final boolean isHorizontalLocked() {
		return this.horizontalLocked;
	}

	public final boolean isVerticalLocked() {
		return this.verticalLocked;
	}

	/**
	 * 스크롤 잠금을 해제한다.
	 */
	public final void unlockScroll() {
		this.horizontalLocked = false;
		this.verticalLocked = false;

		// Unlocking also ends any text selection in progress.
		if (pageTextController.isSelecting()) {
			// 텍스트 선택 동작을 멈춘다.
			pageTextController.stopSelecting();

			// 다시 그린다.
			renderer.suspendRender();
		}

		view.refreshTouchState();
	}

	@Override
	public final boolean onScrollDrag(MotionEvent e) {
		try {
			// Single-pointer drags move the handle grabbed in onShowPress; otherwise they pan
			// unless in page-fit mode. A moving flag is only ever set together with a non-null
			// cursorOffset, and ACTION_UP clears both.
			if (e.getPointerCount() == 1 && !zoomService.isZooming()) {
				touchPoint.dragging = touchPoint.movingStartCursor || touchPoint.movingEndCursor;
				if (touchPoint.movingStartCursor) {
					// 듀얼 페이지 모드에서는 X 좌표를 보정
					if (LibConfiguration.dualPageMode && !pdf.isDualPageLayout(pdf.getCurrentPage())) {
						pageTextController.moveStartHandle((e.getX(0) - renderer.getContentWidth() * 0.5f) - renderer.scrollX + touchPoint.cursorOffset.x, e.getY(0) - renderer.scrollY + touchPoint.cursorOffset.y);
					}
					else {
						pageTextController.moveStartHandle(e.getX(0) - renderer.scrollX + touchPoint.cursorOffset.x, e.getY(0) - renderer.scrollY + touchPoint.cursorOffset.y);
					}
				}
				else if (touchPoint.movingEndCursor) {
					// 듀얼 페이지 모드에서는 X 좌표를 보정
					if (LibConfiguration.dualPageMode && !pdf.isDualPageLayout(pdf.getCurrentPage())) {
						pageTextController.moveEndHandle((e.getX(0) - renderer.getContentWidth() * 0.5f) - renderer.scrollX + touchPoint.cursorOffset.x, e.getY(0) - renderer.scrollY + touchPoint.cursorOffset.y);
					}
					else {
						pageTextController.moveEndHandle(e.getX(0) - renderer.scrollX + touchPoint.cursorOffset.x, e.getY(0) - renderer.scrollY + touchPoint.cursorOffset.y);
					}
				}
				else if (!renderer.isPageFitMode()) {
					// 스크롤할 수 있는 축만 이동한다.
					boolean hscrollable = renderer.isHorizontallyFitted() && LibConfiguration.scrollMode != 3 ? false : true;
					boolean vscrollable = renderer.isVerticallyFitted() && LibConfiguration.scrollMode != 2 ? false : true;

					// 직전 좌표와의 차이만큼 스크롤
					if (hscrollable) {
						if (!horizontalLocked) {
							// The delta is taken from touchPoint.lastX, which handleTouchEvent
							// updates after each event.
							renderer.scrollX += e.getX(0) - touchPoint.lastX;
						}
					}
					if (vscrollable) {
						if (!verticalLocked) {
							renderer.scrollY += e.getY(0) - touchPoint.lastY;
						}
					}
				}
			}
			else if (e.getPointerCount() == 2) {
				// A pinch starts only after the second pointer's down position has been recorded.
				if (touchPoint.downX != Float.MIN_VALUE && touchPoint.downY != Float.MIN_VALUE && touchPoint.downX2 != Float.MIN_VALUE && touchPoint.downY2 != Float.MIN_VALUE) {
					if (!touchController.isRunning() && !zoomService.isZooming()) {
						if (LibConfiguration.enableTileBorder) {
							zoomService.beginPinchZoom();
						}
					}
				}
			}

			// 화면 끝 좌표 보정
			boolean hclamp = viewSizeModel.width >= renderer.getContentWidth() || LibConfiguration.scrollMode == 3;
			boolean vclamp = viewSizeModel.height >= renderer.getContentHeight() || LibConfiguration.scrollMode == 2;

			renderer.clampToView(hclamp, vclamp);

			renderer.suspendRender();
		}
		catch (NullPointerException ex) {
			ErrorLogger.log(ex);
		}

		return true;
	}
}
