package udk.android.reader.view.pdf;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * PDFView 의 제스처: 맞춤 줌에서 가로 플링은 페이지를 넘기고, 확대 중에는 드래그와 플링이 페이지를 움직인다.
 * 더블탭은 확대하거나 맞춤 줌으로 돌아간다.
 */
final class ViewGestureListener extends GestureDetector.SimpleOnGestureListener {

	final PDFView view;

	ViewGestureListener(PDFView view) {
		this.view = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		view.getScroller().resetAnimation();
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		view.zoomService.zoomAt(e.getX(), e.getY());
		view.refreshView();
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		PageRenderer3 layout = view.getPageRenderer();
		if (!layout.isAtFitZoom()) {
			layout.scrollX -= distanceX;
			layout.scrollY -= distanceY;
			layout.clampToView(false, false);
			view.refreshView();
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (!view.getPageRenderer().isAtFitZoom()) {
			view.getScroller().fling(velocityX, velocityY);
			view.refreshView();
		} else if (Math.abs(velocityX) > Math.abs(velocityY)) {
			// A fling to the left shows the next page (the previous one when the document reads right to left).
			if ((velocityX < 0) == (view.getPdf().getReadingDirection() == 1))
				view.nextPage();
			else
				view.previousPage();
		}
		return true;
	}
}
