package udk.android.reader.view.pdf;

import udk.android.util.SingleResultListener;

/** 렌더 요청 결과에 따라 스크롤러 스냅 처리 */
final class TapActionCallback implements SingleResultListener {
	final DelayedTapActionThread owner;

	TapActionCallback(DelayedTapActionThread t) {
		this.owner = t;
	}

	@Override
	public final void onResult(Object result) {
		// Expects a Boolean result. False means the render did not handle the tap, so the scroller
		// snaps to its target.
		boolean triggered = ((Boolean) result).booleanValue();
		if (!triggered) {
			// 스크롤러 위치를 보정한다.
			owner.owner.viewportScroller.snapToTarget();
		}
	}
}
