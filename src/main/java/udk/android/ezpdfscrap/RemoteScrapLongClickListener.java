/*
 * Starts dragging a peer's scrap on long press. The clip carries an intent holding the target user
 * and the scrap, under the remote scrap MIME type. If the PDF drop handle view is in the activity,
 * a second text item gives the shadow size, and ScrapDragShadowBuilder draws the shadow from the
 * scrap's thumbnail. Otherwise the list row itself serves as the shadow and the clip holds only
 * the intent item.
 */
package udk.android.ezpdfscrap;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.PDFViewFragment.ScrapDropHandleView;
import udk.android.ezpdfscrap.multiplay.MultiplayUser;
import udk.android.util.GeometryUtil;
import udk.android.util.ImageUtils;

final class RemoteScrapLongClickListener implements AdapterView.OnItemLongClickListener {

	/** 프래그먼트 */
	final RemoteScrapListFragment fragment;

	/** 대상 사용 */
	private final MultiplayUser user;

	RemoteScrapLongClickListener(final RemoteScrapListFragment fragment
			, final MultiplayUser user) {
		this.fragment = fragment;
		this.user = user;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Create intent to be included from the ClipData
		Intent intent = new Intent();
		intent.putExtra("exkey.user", this.user);
		intent.putExtra("exkey.data", this.fragment.scrapAdapter.getScrap(position));

		// Create a new ClipData.Item from the intent
		ClipData.Item item = new ClipData.Item(intent);

		// Create a new ClipData labeled "Scrap" with the remote scrap MIME type and
		// the already-created item
		ClipData dragData = new ClipData("Scrap"
				, new String[] {"application/vnd.ezpdfscrap.scrap.ed.remote"}
				, item);

		// the other items
		ScrapDropHandleView scrapDropHandleView = (ScrapDropHandleView) this.fragment.getActivity().findViewById(R.id.view_pdfview_drop_handle);
		View.DragShadowBuilder shadowBuilder;
		// When no drop handle view is found, the row view becomes the shadow and no size item is
		// added to the clip.
		if (scrapDropHandleView == null) {
			shadowBuilder = new View.DragShadowBuilder(view);
		} else {
			File thumbnailFile = new File(this.fragment.scrapAdapter.getScrap(position).getThumbnailPath());
			Point originSize = ImageUtils.getImageSize(thumbnailFile.getAbsolutePath());

			PointF shadowSize = new PointF(originSize);

			// The fit ratio is computed against 80% of the handle's width and height and applied
			// to both axes, so the shadow keeps the thumbnail's aspect ratio. For example, a
			// 400x300 thumbnail with a ratio of 0.5 gives a 200x150 shadow.
			PointF max = new PointF(scrapDropHandleView.getWidth() * 0.8f, scrapDropHandleView.getHeight() * 0.8f);
			float ratio = GeometryUtil.getFitRatio(new PointF(originSize), max);
			shadowSize.x = originSize.x * ratio;
			shadowSize.y = originSize.y * ratio;

			// The size is added as float text such as "200.0x150.0", the form that
			// ScrapDropListener splits on "x".
			dragData.addItem(new ClipData.Item(shadowSize.x + "x" + shadowSize.y));

			// The builder receives the computed size and the thumbnail file, and decodes the image
			// only when the shadow is first drawn.
			shadowBuilder = new ScrapDragShadowBuilder(this, shadowSize, thumbnailFile);
		}

		// Start the drag
		parent.startDrag(dragData  // 데이터(ClipData)
				, shadowBuilder    // 섀도 빌더
				, null             // 추가 데이터(Object)
				, 0                // 플래그
		);

		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
