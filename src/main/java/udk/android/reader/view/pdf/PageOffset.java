/*
 * Holds the page renderer's scroll position as of the last update or onShown call. The page
 * number, busy flag and content size are read from the view on every call.
 */
package udk.android.reader.view.pdf;

/** 현재 페이지가 뷰 안에 놓인 자리: 왼쪽 위(x, y)와 내용 크기. update 때의 값이다. */
final class PageOffset {
	private final PDFView view;
	float x;
	float y;

	PageOffset(PDFView view) {
		this.view = view;
	}

	/**
	 * x and y go stale until this runs again, because no getter refreshes them.
	 */
	void update() {
		x = view.getPageRenderer().scrollX;
		y = view.getPageRenderer().scrollY;
	}

	/** 렌더러가 페이지를 그리고 있으면 true */
	boolean isBusy() {
		return view.getPageRenderer().isRendererBusy();
	}

	/** 페이지 화면이 다시 보였다 (ViewShowTask): 자리를 새로 읽는다. */
	void onShown() {
		update();
	}

	int getPage() {
		return view.getCurrentPage();
	}

	int getContentWidth() {
		return view.getPageRenderer().getContentWidth();
	}

	int getContentHeight() {
		return view.getPageRenderer().getContentHeight();
	}
}
