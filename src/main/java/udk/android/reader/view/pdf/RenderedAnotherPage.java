/*
 * Holds a neighbouring page number, the view rectangle it is drawn in, and which side of the
 * current page it lies on.
 */
package udk.android.reader.view.pdf;

import android.graphics.RectF;

/**
 * 현재 페이지 옆에 그려지는 다른 페이지와 그 뷰상의 영역
 */
public final class RenderedAnotherPage {

	/** 현재 페이지에서 본 방향 */
	public enum DirectionForCurrentPage {
		Top, Bottom, Left, Right
	}

	private final int page;
	private final RectF rect;
	private final DirectionForCurrentPage direction;

	public RenderedAnotherPage(int page, RectF rect, DirectionForCurrentPage direction) {
		this.page = page;
		// The RectF is kept by reference, so later changes the caller makes to it show through
		// getRect.
		this.rect = rect;
		this.direction = direction;
	}

	public int getPage() {
		return page;
	}

	public RectF getRect() {
		return rect;
	}
}
