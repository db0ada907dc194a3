package udk.android.reader.view.pdf;

import udk.android.reader.env.LibConfiguration;
import udk.android.util.ErrorLogger;

/** 탭이 없었던 터치 업 후 렌더를 요청하는 스레드 */
final class DelayedTapActionThread extends Thread {
	final PdfTouchHandler owner;
	DelayedTapActionThread(PdfTouchHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(100);
		}
		catch (Exception ex) {
			ErrorLogger.log(ex);
		}

		// Acts only when no single tap arrived and the 300 ms double-tap window has closed.
		// Skipped when scrollMode is 1, while zooming, when the page covers the whole view,
		// or in single page mode within 3000 ms of the last touch.
		if (!owner.touchPoint.tapped && System.currentTimeMillis() > owner.lastTapTime + 300) {
			// 줌 중이거나 페이지가 화면 전체를 덮고 있으면 생략
			boolean skipped = LibConfiguration.scrollMode == 1 || owner.zoomService.isZooming()
					|| owner.renderer.getPageBounds().contains(owner.viewSizeModel.getBounds())
					|| LibConfiguration.enableSinglePageMode && System.currentTimeMillis() <= owner.lastTouchTime + 3000;

			if (!skipped && (!LibConfiguration.enableSinglePageMode || !owner.viewportScroller.isAnimating())) {
				owner.view.renderAt(null, new TapActionCallback(this));
			}
		}
	}
}
