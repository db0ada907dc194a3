/*
 * Keeps two kinds of selection for the PDF view: a text range of TextLine items bounded by start
 * and end positions, and a current search hit stepped through page by page. Range methods are
 * synchronized on the instance, while the search state (pageItems, pageIndex, itemIndex,
 * currentItem) is guarded by the separate lock object and changed by the static helpers that the
 * worker threads call. Once a hit is chosen, selectPage pages or zooms the view so the padded hit
 * fills it, and setSelecting pauses rendering and tells listeners. Page changes and paging drop
 * the text range.
 */
package udk.android.reader.view.pdf;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import com.unidocs.commonlib.util.CollectionUtil;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.PdfEvent;
import udk.android.reader.pdf.PdfListener;
import udk.android.reader.pdf.PdfPosition;
import udk.android.reader.pdf.SearchHit;
import udk.android.reader.pdf.SearchHitPart;
import udk.android.reader.pdf.TextLayer.ChoiceOption;
import udk.android.reader.pdf.text.TextLine;
import udk.android.util.ErrorLogger;
import udk.android.util.GeometryUtil;

/**
 * PDFView 의 텍스트 선택과 검색 결과 이동을 처리.
 */
public final class TextSelector implements PdfListener, ViewChangeListener {
	/**
	 * Listeners are notified in insertion order, and addListener keeps the entries unique.
	 */
	private List<TextSelectionListener> listeners;
	PDFView view;
	PDF pdf;

	/**
	 * Registers with both the PDF and the zoom service; unregister undoes both registrations.
	 */
	TextSelector(PDFView view) {
		this.view = view;
		this.pdf = view.getPdf();
		pdf.addListener(this);
		view.getZoomService().addListener(this);
		listeners = new ArrayList<TextSelectionListener>();
	}

	/**
	 * Null means there is no text range; every setter stores only a non-empty list that matches
	 * startPos and endPos.
	 */
	private List<TextLine> selectedItems;
	private PdfPosition startPos;
	private PdfPosition endPos;
	// 검색 이동 처리 관련
	List<SearchHit> pageItems;
	/**
	 * The hit being shown; it is null when stepping has run past either end of pageItems or no hit
	 * matched.
	 */
	SearchHit currentItem;
	/**
	 * True while the view is framed on a hit; while it is false, getCurrentItem and
	 * getCurrentItemParts return null.
	 */
	private boolean selecting;
	/**
	 * The page whose hits are cached in pageItems; asking the helpers for any other page makes
	 * them reload the cache.
	 */
	int pageIndex;
	/**
	 * Position of currentItem in pageItems. stepItem seeds it one step outside the list, at -1 or
	 * size.
	 */
	int itemIndex;

	void unregister() {
		view.getZoomService().removeListener(this);
		pdf.removeListener(this);
	}

	/**
	 * Keeps the range only when both view points map to text positions on the current page and
	 * lines exist between them; unlike setRange, it sends no listener notice.
	 */
	synchronized boolean selectRect(float startX, float startY, float endX, float endY) {
		boolean selected = false;
		PdfPosition p1 = pdf.getPosition(pdf.getCurrentPage(), pdf.getZoom(), startX, startY);
		PdfPosition p2 = pdf.getPosition(pdf.getCurrentPage(), pdf.getZoom(), endX, endY);
		if (p1 != null && p2 != null) {
			List<TextLine> lines = pdf.getTextLines(p1, p2);
			if (CollectionUtil.isNotEmpty(lines)) {
				selectedItems = lines;
				startPos = p1;
				endPos = p2;
				selected = true;
			}
		}
		return selected;
	}

	synchronized boolean selectWordAt(float x, float y) {
		boolean selected = false;
		PdfPosition position = pdf.getPosition(pdf.getCurrentPage(), pdf.getZoom(), x, y);
		// A point that maps to no text position leaves the selection as it was and sends no
		// notice.
		if (position != null) {
			// The word under the position: the characters around it up to white space.
			String text = pdf.getTextBetween(position.page, new PdfPosition(position.page, 0), new PdfPosition(position.page, Integer.MAX_VALUE));
			// Widens the offset to the run of non-whitespace around it. Example: in "ab cd",
			// offset 3 gives start 3 and end 4, so the range covers "cd".
			int start = position.offset, end = position.offset;
			while (start > 0 && !Character.isWhitespace(text.charAt(start - 1)))
				start--;
			while (end + 1 < text.length() && !Character.isWhitespace(text.charAt(end + 1)))
				end++;
			PdfPosition p1 = new PdfPosition(position.page, start);
			PdfPosition p2 = new PdfPosition(position.page, end);
		
			List<TextLine> lines = pdf.getTextLines(p1, p2);
			if (CollectionUtil.isNotEmpty(lines)) {
				selectedItems = lines;
				startPos = p1;
				endPos = p2;
				selected = true;
				notifyRangeSet();
			}
			else
				notifyRangeFailed();
		}
		return selected;
	}

	/**
	 * Works like selectRect but takes positions that are already known; an empty line list keeps
	 * the old range and reports failure.
	 */
	synchronized void setRange(PdfPosition p1, PdfPosition p2) {

		List<TextLine> lines = pdf.getTextLines(p1, p2);
		if (CollectionUtil.isNotEmpty(lines)) {
			selectedItems = lines;
			startPos = p1;
			endPos = p2;

			notifyRangeSet();
		}
		else
			notifyRangeFailed();

	}
	
	synchronized boolean hasSelection() {
		return selectedItems != null;
	}

	synchronized PdfPosition getStartAnchor() {
		return startPos;
	}

	synchronized PdfPosition getEndAnchor() {
		return endPos;
	}

	/**
	 * Returns null until both anchors are set; the text is read on whatever page is current at the
	 * time of the call.
	 */
	synchronized String getSelectedText() {
		if (startPos == null || endPos == null)
			return null;

		return pdf.getTextBetween(pdf.getCurrentPage(), startPos, endPos);
	}

	/**
	 * Listeners hear onSelectionCleared only when a range existed, so repeated calls make no
	 * further notice.
	 */
	synchronized void clearSelection() {
		if (hasSelection()) {
			selectedItems = null;
			startPos = null;
			endPos = null;

			for (TextSelectionListener listener : listeners)
				listener.onSelectionCleared();
		}
	}

	/**
	 * @return Page Coordinate 기준의 Selection 영역을 반환.
	 */
	synchronized ChoiceOption getSelectionBounds() {
		// Unions the bounds of every line at scale 1 into one rectangle and takes the page index
		// of the first line.
		if (selectedItems != null) {
			RectF bounds = null;
			int pageIndex = 0;
			for (TextLine item : selectedItems) {
				if (bounds == null) {
					bounds = item.getBounds(1.0f);
					pageIndex = item.getPageIndex();
				} else
					bounds.union(item.getBounds(1.0f));
			}
			// The corners are truncated to int before being converted back to a page quad on the
			// current page.
			double[] quad = pdf.toPageQuad(pdf.getCurrentPage(), 1.0f,
					new int[] {
					(int) bounds.left, (int) bounds.top, (int) bounds.right,
					(int) bounds.bottom });
			return new ChoiceOption(pdf, pageIndex, quad);
		}
		return null;
	}

	synchronized PdfPosition getStartPos() {
		return startPos;
	}

	synchronized PdfPosition getEndPos() {
		return endPos;
	}

	synchronized List<TextLine> getSelectedItems() {
		return selectedItems;
	}

	/**
	 * The handle sits at the first line's quad corner (entries 6, 7), pushed out by selectionCursorSize
	 * / 2 along the sign of its difference from corner (0, 1). Errors are logged and null is
	 * returned.
	 */
	synchronized PointF getStartHandle(float scale) {
		PointF startPos = null;
		try {
			if (selectedItems == null)
				return null;

			TextLine first = selectedItems.get(0);
			double[] pageQuad = first.getQuad();
			int[] quad = pdf.toDeviceQuad(first.getPageIndex(), scale, pageQuad);
			// Example: with a cursor size of 20, quad[6] = 100 and quad[0] = 90 give x = 110; a
			// negative difference moves the handle 10 to the left instead.
			startPos = new PointF(quad[6] + (LibConfiguration.selectionCursorSize / 2) * GeometryUtil.signum(quad[6] - quad[0]),
							quad[7] + (LibConfiguration.selectionCursorSize / 2) * GeometryUtil.signum(quad[7] - quad[1]));
		} catch (Exception ex) {
			ErrorLogger.logError(ex);
		}
		return startPos;
	}

	/**
	 * Mirrors getStartHandle on the last line: corner (2, 3) is pushed out along its sign from
	 * corner (4, 5); failures are logged and give null.
	 */
	synchronized PointF getEndHandle(float scale) {
		PointF endPos = null;
		try {
			if (selectedItems == null)
				return null;

			TextLine last = selectedItems.get(selectedItems.size() - 1);
			double[] pageQuad = last.getQuad();
			int[] quad = pdf.toDeviceQuad(last.getPageIndex(), scale, pageQuad);
			endPos = new PointF(quad[2] + (LibConfiguration.selectionCursorSize / 2) * GeometryUtil.signum(quad[2] - quad[4]),
							quad[3] + (LibConfiguration.selectionCursorSize / 2) * GeometryUtil.signum(quad[3] - quad[5]));
		} catch (Exception ex) {
			ErrorLogger.logError(ex);
		}
		return endPos;
	}
	
	/**
	 * Expects a range to exist, because endPos and startPos are used without null checks.
	 */
	synchronized void moveStartHandle(float x, float y) {
		if (CollectionUtil.isNotEmpty(selectedItems)) {
			TextLine first = selectedItems.get(0);
			double[] pageQuad = first.getQuad();
		
			int[] quad = pdf.toDeviceQuad(first.getPageIndex(), pdf.getZoom(), pageQuad);
			// Undoes the offset that getStartHandle adds, so dragging the drawn handle maps back
			// to the text corner; this uses the current zoom, not a passed scale.
			x = x - LibConfiguration.selectionCursorSize / 2 * GeometryUtil.signum(quad[6] - quad[0]);
			y = y - LibConfiguration.selectionCursorSize / 2 * GeometryUtil.signum(quad[7] - quad[1]);
		}

		PdfPosition pos = pdf.getPosition(pdf.getCurrentPage(), pdf.getZoom(), x, y);
		if (pos == null)
			return;

		List<TextLine> lines = pdf.getTextLines(pos, endPos);
		if (CollectionUtil.isNotEmpty(lines))
			if (startPos.page == 0 || pos.page != 0 || pos.offset != 0) {
				selectedItems = lines;
				startPos = pos;
			}
	}

	synchronized void moveEndHandle(float x, float y) {
		
		if (CollectionUtil.isNotEmpty(selectedItems)) {
			TextLine last = selectedItems.get(selectedItems.size() - 1);
			double[] pageQuad = last.getQuad();
		
			int[] quad = pdf.toDeviceQuad(last.getPageIndex(), pdf.getZoom(), pageQuad);
			// Uses the same inverse offset as moveStartHandle, with corners (2, 3) and (4, 5) of
			// the last line.
			x = x - LibConfiguration.selectionCursorSize / 2 * GeometryUtil.signum(quad[2] - quad[4]);
			y = y - LibConfiguration.selectionCursorSize / 2 * GeometryUtil.signum(quad[3] - quad[5]);
		}

		PdfPosition pos = pdf.getPosition(pdf.getCurrentPage(), pdf.getZoom(), x, y);
		if (pos == null)
			return;

		List<TextLine> lines = pdf.getTextLines(startPos, pos);
		if (CollectionUtil.isNotEmpty(lines))
			if (endPos.page == 0 || pos.page != 0 || pos.offset != 0) {
				selectedItems = lines;
				endPos = pos;
			}
	}

	/**
	 * 현재 페이지에서 주어진 좌표를 포함하는 검색 결과를 반환.
	 */
	SearchHit getItemAt(float x, float y) {
		// Reads pageItems without the lock; only hits on the page now shown can match, and they
		// are tested against their bounds at the current zoom.
		int currentPage = pdf.getCurrentPage();
		float zoom = pdf.getZoom();
		if (CollectionUtil.isNotEmpty(pageItems)) {
			for (SearchHit hit : pageItems) {
				if (currentPage == hit.getPage() && hit.getOption().getBounds(zoom).contains(x, y))
					return hit;
			}
		}
		return null;
	}

	int getItemIndex() {
		return itemIndex;
	}

	/**
	 * Hides the hit while not selecting, but currentItem itself is kept.
	 */
	SearchHit getCurrentItem() {
		return selecting ? currentItem : null;
	}

	List<SearchHitPart> getCurrentItemParts() {
		return selecting ? pdf.getHitParts(currentItem) : null;
	}

	boolean isSelecting() {
		return selecting;
	}
	
	void stopSelecting() {
		setSelecting(false);
	}

	/**
	 * 현재 검색 결과가 화면에 맞도록 페이지의 회전 방향(0~3)에 따라 페이지 영역을 계산하여 이동.
	 */
	private boolean selectPage(int pageIndex) {
		boolean result = false;
		if (currentItem != null) {
			ViewSize viewSize = view.getViewSize();
			RectF pageRect = currentItem.getOption().getBounds(1.0f);
			RectF expandedRect = GeometryUtil.expandRect(pageRect, LibConfiguration.pageMarginScale);
			// Normalises any angle to 0..3 quarter turns. Example: -90 gives ((-90 % 360) + 360) %
			// 360 = 270, and 270 / 90 = 3.
			int rotation = (pdf.getRotation(currentItem.getPage(), currentItem.getX(), currentItem.getY()) % 360 + 360) % 360 / 90;
			// Rotation is honoured only when LibConfiguration.honourTextRotation is set;
			// otherwise case 0 is used.
			if (!LibConfiguration.honourTextRotation)
				rotation = 0;
			// Fits the padded hit to the view width, or to the view height for quarter-turn text
			// (1 or 3). Example: a view width of 1080 and a padded width of 540 give a scale of 2.
			float scaleH = viewSize.width / expandedRect.width();
			float scaleV = viewSize.height / expandedRect.height();
			float scale = (rotation == 1 || rotation == 3) ? scaleV : scaleH;
			RectF pageRect0 = null;
			switch (rotation) {
			case 0:
				pageRect0 = pageRect(pageIndex, scale, expandedRect);
				break;
			case 1:
				int pageWidth0 = pdf.getPageWidth(pageIndex, scale);
				float top0 = 0 - expandedRect.top * scale;
				float bottom0 = top0 + pdf.getPageHeight(pageIndex, scale);
				float right0;
				// The top of the hit meets the view top; its right edge is pinned to the view's
				// right edge when it overflows the width, otherwise it is centred horizontally.
				if (expandedRect.width() * scale > viewSize.width)
					right0 = viewSize.width + (pageWidth0 - expandedRect.right * scale);
				else
					right0 = viewSize.width / 2 + (pageWidth0 - expandedRect.centerX() * scale);
				float left0 = right0 - pageWidth0;
				pageRect0 = new RectF(left0, top0, right0, bottom0);
				break;
			case 2:
				int pageHeight1 = pdf.getPageHeight(pageIndex, scale);
				float left1 = 0 - expandedRect.left * scale;
				float right1 = left1 + pdf.getPageWidth(pageIndex, scale);
				float bottom;
				// The left edge of the hit meets the view's left edge; its bottom is pinned to the
				// view bottom when it is taller than the view, otherwise it is centred vertically.
				if (expandedRect.height() * scale > viewSize.height)
					bottom = viewSize.height + (pageHeight1 - expandedRect.bottom * scale);
				else
					bottom = viewSize.height / 2 + (pageHeight1 - expandedRect.centerY() * scale);
				float top = bottom - pageHeight1;
				pageRect0 = new RectF(left1, top, right1, bottom);
				break;
			case 3:
				float top1 = 0 - expandedRect.top * scale;
				float bottom1 = top1 + pdf.getPageHeight(pageIndex, scale);
				float left;
				// The top of the hit meets the view top; its left edge meets the view's left edge
				// when it is wider than the view, otherwise it is centred horizontally.
				if (expandedRect.width() * scale > viewSize.width)
					left = 0 - expandedRect.left * scale;
				else
					left = viewSize.width / 2 + (0 - expandedRect.centerX() * scale);
				float right = left + pdf.getPageWidth(pageIndex, scale);
				pageRect0 = new RectF(left, top1, right, bottom1);
				break;
			default:
				pageRect0 = pageRect(pageIndex, scale, expandedRect);
			}

			// A different page is loaded at the new rect, while the current page is only zoomed.
			if (pageIndex != pdf.getCurrentPage()) {
				view.setPageRect(pageIndex, scale, pageRect0);
			} else
				view.getZoomService().zoomTo(scale, pageRect0);
			// Locks vertical scroll for quarter-turn text and horizontal scroll otherwise;
			// setSelecting(false) releases the lock.
			if (rotation == 1 || rotation == 3)
				view.getTouchHandler().lockVerticalScroll();
			else
				view.getTouchHandler().lockHorizontalScroll();
			// Only an active selection gets onPageChanged; the first framing is reported by
			// onSelectingBegin when the threads then call setSelecting(true).
			if (selecting)
				notifyPageChanged();
			result = true;
		}
		return result;
	}

	/**
	 * Static bridges like this one let the worker threads reach private members.
	 */
	static boolean selectPage(TextSelector selector, int pageIndex) {
		return selector.selectPage(pageIndex);
	}

	/**
	 * Places the whole page at scale so that the padded hit's left edge meets the view's left
	 * edge; vertically it pins the hit's top when the hit is taller than the view, and otherwise
	 * centres it.
	 */
	private RectF pageRect(int pageIndex, float scale, RectF pageRect) {
		ViewSize viewSize = view.getViewSize();
		float left = 0 - pageRect.left * scale;
		float right = left + pdf.getPageWidth(pageIndex, scale);
		float top;
		if (pageRect.height() * scale > viewSize.height)
			top = 0 - pageRect.top * scale;
		else
			top = viewSize.height / 2 + (0 - pageRect.centerY() * scale);
		float bottom = top + pdf.getPageHeight(pageIndex, scale);
		return new RectF(left, top, right, bottom);
	}

	/**
	 * Centres the hit on both axes; the returned rect spans the whole page at scale, in view
	 * coordinates.
	 */
	static RectF centeredPageRect(TextSelector selector, int pageIndex, float scale, RectF pageRect) {
		ViewSize viewSize = selector.view.getViewSize();
		float left = viewSize.width / 2 + (0 - pageRect.centerX() * scale);
		float right = left + selector.pdf.getPageWidth(pageIndex, scale);
		float top = viewSize.height / 2 + (0 - pageRect.centerY() * scale);
		float bottom = top + selector.pdf.getPageHeight(pageIndex, scale);
		return new RectF(left, top, right, bottom);
	}

	/**
	 * Gives the largest zoom at which the rect fits both ways. Example: a 1000x800 view and a
	 * 500x200 rect give min(2, 4) = 2.
	 */
	static float computeFitZoom(TextSelector selector, RectF pageRect) {
		return Math.min(selector.view.getViewSize().width / pageRect.width(), selector.view.getViewSize().height / pageRect.height());
	}

	/**
	 * 주어진 좌표를 포함하는 검색 결과를 현재 항목으로 설정. 없으면 현재 항목을 비움.
	 */
	static void selectItemAtPoint(TextSelector selector, int page, float x, float y) {
		// Reloads hits only when the page changes. The current hit is reset before testing, so a
		// miss leaves none, and the first hit whose bounds at the current zoom contain the point
		// wins.
		synchronized (selector.lock) {
			if (page != selector.pageIndex) {
				selector.pageItems = selector.pdf.getSearchHits(page);
				selector.pageIndex = page;
			}
			selector.itemIndex = -1;
			selector.currentItem = null;
			if (CollectionUtil.isNotEmpty(selector.pageItems)) {
				float zoom = selector.pdf.getZoom();
				for (int i = 0; i < selector.pageItems.size(); i++) {
					if (selector.pageItems.get(i).getOption().getBounds(zoom).contains(x, y)) {
						selector.itemIndex = i;
						selector.currentItem = selector.pageItems.get(i);
						return;
					}
				}
			}
		}
	}

	static void selectItemAt(TextSelector selector, int page, int itemIndex) {
		synchronized (selector.lock) {
			// Always reloads the page's hits; an index past the end clears currentItem but leaves
			// itemIndex as it was.
			selector.pageItems = selector.pdf.getSearchHits(page);
			selector.pageIndex = page;
			if (!CollectionUtil.isEmpty(selector.pageItems) && selector.pageItems.size() > itemIndex) {
				selector.currentItem = selector.pageItems.get(itemIndex);
				selector.itemIndex = itemIndex;
			} else {
				selector.currentItem = null;
			}
		}
	}

	/**
	 * 주어진 페이지에서 이전/다음 검색 결과로 이동. 더 이상 없으면 현재 항목을 비움.
	 */
	static void stepItem(TextSelector selector, int page, boolean forward) {
		synchronized (selector.lock) {
			// A fresh page seeds itemIndex one step outside the list. Example with three hits,
			// stepping forward: -1 becomes 0, then 1, then 2, and the next step gives null because
			// 2 + 1 >= 3.
			if (selector.pageItems == null || page != selector.pageIndex) {
				selector.pageItems = selector.pdf.getSearchHits(page);
				selector.pageIndex = page;
				if (CollectionUtil.isEmpty(selector.pageItems)) {
					selector.currentItem = null;
					return;
				}
				selector.itemIndex = forward ? -1 : selector.pageItems.size();
			}
			// Running off either end clears currentItem but keeps itemIndex and the cache, so the
			// search threads move on to the next page in their direction.
			if (forward && selector.itemIndex + 1 >= selector.pageItems.size()) {
				selector.currentItem = null;
			} else if (!forward && selector.itemIndex - 1 < 0) {
				selector.currentItem = null;
			} else {
				if (forward)
					selector.itemIndex++;
				else
					selector.itemIndex--;
				selector.currentItem = selector.pageItems.get(selector.itemIndex);
			}
		}
	}

	/**
	 * 주어진 좌표를 포함하는 영역과 그에 겹치는 영역을 합친 영역을 반환.
	 */
	static RectF findHitRect(TextSelector selector, int page, float x, float y) {
		RectF result = null;
		List<ChoiceOption> options = selector.pdf.getChoiceOptions(page);
		if (!CollectionUtil.isEmpty(options)) {
			float zoom = selector.pdf.getZoom();
			// Converts view coordinates to page units by dividing by the zoom, because the bounds
			// are compared at scale 1.
			float pageX = x / zoom;
			float pageY = y / zoom;
			RectF unionRect = null;
			for (ChoiceOption option : options) {
				RectF bounds = option.getBounds(1.0f);
				if (bounds.contains(pageX, pageY)) {
					if (unionRect == null) {
						unionRect = bounds;
						continue;
					}
					unionRect.union(bounds);
					continue;
				}
				// A box that does not contain the point joins only if it overlaps the union built
				// so far, so such boxes listed before the first containing box are never added.
				if (unionRect != null && RectF.intersects(unionRect, bounds))
					unionRect.union(bounds);
			}
			if (unionRect != null)
				result = new RectF(unionRect.left, unionRect.top, unionRect.right, unionRect.bottom);
		}
		return result;
	}

	/**
	 * Pads the hit's page bounds by expandRatio page units on every side, then scales them by
	 * pageZoom. Example: left 10, ratio 2 and zoom 3 give a left of 24.
	 */
	RectF getSelectionRect(float pageZoom, float expandRatio) {
		RectF rect = null;
		if (!selecting || currentItem == null)
			return null;

		RectF pageRect = currentItem.getOption().getBounds(1.0f);

		float left = pageRect.left;
		float top = pageRect.top;
		float right = pageRect.right;
		float bottom = pageRect.bottom;
		rect = new RectF((left - expandRatio) * pageZoom, (top - expandRatio) * pageZoom, (right + expandRatio) * pageZoom,
				(bottom + expandRatio) * pageZoom);
		return rect;
	}

	void notifySelectionStart() {
		for (TextSelectionListener listener : listeners) {
			listener.onAsyncStart();
		}
	}

	/**
	 * Called from the worker threads, so listeners receive onAsyncEnd on a different thread from
	 * the one that sent onAsyncStart.
	 */
	void notifySelectionEnd() {
		for (TextSelectionListener listener : listeners) {
			listener.onAsyncEnd();
		}
	}

	/**
	 * Captures the current page now; SelectAtThread skips framing if the page has changed by the
	 * time it runs.
	 */
	void selectAsync(float x, float y, Runnable errorCallback) {
		notifySelectionStart();
		new SelectAtThread(this, pdf.getCurrentPage(), x, y, errorCallback).start();
	}

	/**
	 * 현재 페이지의 검색 결과 선택을 시도하고, 실패하면 선택 상태를 해제.
	 */
	void selectCurrentPage() {
		if (!selectPage(pdf.getCurrentPage()))
			setSelecting(false);
	}

	/**
	 * 텍스트 선택 기능 활성화 / 비활성화 설정.
	 */
	private void setSelecting(boolean selecting) {
		// Page rendering is paused while selecting and resumed when selecting ends.
		if (selecting) {
			view.getPageRenderer().setRenderPaused(true);
			this.selecting = true;
			
			for (TextSelectionListener listener : listeners) {
				listener.onSelectingBegin();
			}
		}
		else {
			view.getPageRenderer().setRenderPaused(false);
			// onSelectingEnd goes out only if selecting was on, but the rendering resume and the
			// scroll unlock happen on every call.
			boolean notifyEnd = this.selecting;
			this.selecting = false;
			
			PdfTouchHandler touchHandler = view.getTouchHandler();
			if (touchHandler.isHorizontalLocked() || touchHandler.isVerticalLocked())
				touchHandler.unlockScroll();
			
			if (notifyEnd) {
				for (TextSelectionListener listener : listeners) {
					listener.onSelectingEnd();
				}
			}
		}
	}	

	static void setSelectingState(TextSelector selector, boolean selecting) {
		selector.setSelecting(selecting);
	}

	private void notifyRangeSet() {
		for (TextSelectionListener listener : listeners)
			listener.onRangeSet();
	}
	
	private void notifyRangeFailed() {
		for (TextSelectionListener listener : listeners)
			listener.onRangeFailed();
	}
	
	private void notifyPageChanged() {
		for (TextSelectionListener listener : listeners)
			listener.onPageChanged();
	}
	
	@Override
	public final void onSelectionEnded(ViewChange change) {
		// A view change that ends with changed set to false stops selecting.
		if (!change.changed) {
			setSelecting(false);
		}
	}

	@Override
	public final void onPagingStarted() {

		// Paging drops the text range and resumes rendering, but it leaves the selecting flag as
		// it is.
		clearSelection();
		view.getPageRenderer().setRenderPaused(false);
	}
	
	@Override
	public final void onSelectionUpdated(ViewChange change) {
		
	}
	
	@Override
	public final void onPagingEnded() {

	}
	
	@Override
	public final void onViewChanged() {
		
	}

	@Override
	public final void onPdfEvent(PdfEvent pdfEvent) {
		
	}
	
	@Override
	public final void onPdfEventEnd(PdfEvent pdfEvent) {
		
	}

	/**
	 * Guards the search state used by the static helpers; range methods lock the instance instead,
	 * so the two kinds of state never block each other.
	 */
	Object lock = new Object();
	
	@Override
	public final void onPageChanged(PdfEvent pdfEvent) {
		if (pdfEvent.pageChanged) {
			clearSelection();
			// Selecting stays on only when the new page is pageIndex, the page whose hits are
			// cached.
			if (selecting && pageIndex != pdfEvent.page) {
				setSelecting(false);
			}
		}
	}
	
	@Override
	public final void onPdfReady() {
		
	}

	/**
	 * Starts from the page now shown; SearchPreviousThread walks down to page 1, and
	 * SearchNextThread walks up to the last page.
	 */
	void searchPrevious() {
		notifySelectionStart();
		new SearchPreviousThread(this).start();
	}

	void searchNext() {
		notifySelectionStart();
		new SearchNextThread(this).start();
	}

	/**
	 * Adding a listener that is already present does nothing.
	 */
	void addListener(TextSelectionListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	void removeListener(TextSelectionListener listener) {
		listeners.remove(listener);
	}
}
