package udk.android.reader.view.pdf;

import android.view.MotionEvent;

import udk.android.reader.env.LibConfiguration;

/** 더블탭 대기 후 단일 탭 처리 */
final class DelayedTapRunnable implements Runnable {
	final PdfTouchHandler controller;
	final MotionEvent event;
	DelayedTapRunnable(PdfTouchHandler controller, MotionEvent event) {
		this.controller = controller;
		this.event = event;
	}

	@Override
	public final void run() {
		// 그 사이 더블탭으로 처리되었으면(-1) 무시
		if (controller.lastTapTime != -1) {
			MotionEvent adjustEvent = event;

			// 듀얼 페이지 모드에서는 X 좌표를 보정
			if (LibConfiguration.dualPageMode && !controller.pdf.isSinglePage()) {
				adjustEvent = MotionEvent.obtain(event);
				adjustEvent.offsetLocation(0 - controller.renderer.getContentWidth() * 0.5f, 0);
			}

			// 처리되지 않았으면 단일 탭 완료를 알린다
			if (!controller.handleTapGuide(adjustEvent)) {
				PageTouchEvent pageTouchEvent = new PageTouchEvent();
				pageTouchEvent.page = controller.pdf.getCurrentPage();
				pageTouchEvent.zoom = controller.pdf.getCurrentZoom();
				pageTouchEvent.event = event;

				controller.view.finishSingleTap(pageTouchEvent);
			}
		}
	}
}
