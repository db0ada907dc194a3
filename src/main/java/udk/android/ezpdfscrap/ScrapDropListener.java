/*
 * Drag listener that accepts drags of the local scrap MIME type. On drop it hands the scrap to the
 * drop handle view together with a rectangle centred on the drop point. The clip is expected to
 * hold the scrap path as text in item 0 and the shadow size as "WxH" text in item 1.
 */
package udk.android.ezpdfscrap;

import android.content.ClipData;
import android.graphics.RectF;
import android.view.DragEvent;
import android.view.View;

import udk.android.ezpdfscrap.PDFViewFragment.ScrapDropHandleView;

/**
 * 스크랩 드롭 리스너
 */
final class ScrapDropListener implements View.OnDragListener {

	/** 프래그먼트 */
	final PDFViewFragment fragment;

	/** 드롭 핸들 */
	private final ScrapDropHandleView scrapDropHandleView;

	ScrapDropListener(final PDFViewFragment fragment
			, final ScrapDropHandleView scrapDropHandleView) {
		this.fragment = fragment;
		this.scrapDropHandleView = scrapDropHandleView;
	}

	@Override
	public final boolean onDrag(View v, DragEvent event) {
		switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				// Returning false for other types means this listener gets no further events of
				// that drag until it ends.
				if (event.getClipDescription().hasMimeType("application/vnd.ezpdfscrap.scrap.ed")) {
					return true;
				}
				return false;
			case DragEvent.ACTION_DRAG_EXITED:
				return true;
			case DragEvent.ACTION_DRAG_ENTERED:
				return true;
			case DragEvent.ACTION_DRAG_ENDED:
				return true;
			case DragEvent.ACTION_DRAG_LOCATION:
				return true;
			case DragEvent.ACTION_DROP:
				// A peer's scrap is left to ScrapDropHandleView.onDragEvent.
				if (!event.getClipDescription().hasMimeType("application/vnd.ezpdfscrap.scrap.ed")) return false;
				ClipData data = event.getClipData();
				String scrapPath = data.getItemAt(0).getText().toString();
				float metricX = event.getX();
				float metricY = event.getY();
				// The size text is split on "x" into width and height. Text such as "160.0x120.0"
				// parses to 160 and 120.
				String sizeText = event.getClipData().getItemAt(1).getText().toString();
				String[] size = sizeText.split("x");
				float dragViewWidth = Float.parseFloat(size[0]);
				float dragViewHeight = Float.parseFloat(size[1]);
				RectF scrapDrawBound = new RectF();
				// The bound is the shadow size centred on the drop point. A drop at 300,400 with
				// "160.0x120.0" gives left 220, right 380, top 340 and bottom 460.
				scrapDrawBound.left = metricX - (dragViewWidth) / 2;
				scrapDrawBound.right = scrapDrawBound.left + (dragViewWidth);
				scrapDrawBound.top = metricY - (dragViewHeight) / 2;
				scrapDrawBound.bottom = scrapDrawBound.top + (dragViewHeight);
				this.scrapDropHandleView.dropScrap(this.fragment.getActivity(), scrapPath, scrapDrawBound);
				return true;
		}
		return false;
	}
}
