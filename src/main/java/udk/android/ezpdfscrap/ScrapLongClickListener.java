/*
 * Turns a long press on a grid item into a drag: the scrap is looked up through the adapter by
 * position, and the drop size is derived from the image's pixel size and the current size of the
 * drop handle view.
 */
package udk.android.ezpdfscrap;

import android.content.ClipData;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;
import android.widget.AdapterView;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.scrap.ScrapAdapter;
import udk.android.util.GeometryUtil;
import udk.android.util.ImageUtils;

/**
 * 스크랩을 길게 누르면 끌기를 시작한다: 첫 항목은 스크랩 이미지 경로, 둘째 항목은 놓일 크기 "WxH" (스크랩북 작업 화면의 80% 를 넘지 않는다).
 */
final class ScrapLongClickListener implements AdapterView.OnItemLongClickListener {
	final ScrapListFragment fragment;

	ScrapLongClickListener(ScrapListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		String imagePath = ((ScrapAdapter) parent.getAdapter()).getScrap(position).getThumbnailPath();
		ClipData dragData = new ClipData("Scrap", new String[] {"application/vnd.ezpdfscrap.scrap.ed"}, new ClipData.Item(imagePath));
		Point size = ImageUtils.getImageSize(imagePath);
		View handleView = fragment.getActivity().findViewById(R.id.view_pdfview_drop_handle);
		// With no handle view in the activity the ratio is 1 and the image's own size is sent;
		// otherwise getFitRatio compares the image with 80% of the handle, e.g. a 500x500 handle
		// gives a 400x400 box.
		float ratio = handleView == null ? 1f
				: GeometryUtil.getFitRatio(new PointF(size), new PointF(handleView.getWidth() * 0.8f, handleView.getHeight() * 0.8f));
		// Float products joined by x, e.g. an 800x600 image with ratio 0.5 gives 400.0x300.0.
		dragData.addItem(new ClipData.Item(size.x * ratio + "x" + size.y * ratio));
		parent.startDrag(dragData, new View.DragShadowBuilder(view), null, 0);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
