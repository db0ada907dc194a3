/*
 * Grid adapter that shows each scrap as the image decoded from its thumbnail path. Decoded bitmaps
 * are kept in the ScrapCache it is given, keyed by path, so scrolling back does not decode again.
 * setScraps swaps the backing list and redraws, and getView reuses a recycled ImageView when the
 * grid passes one.
 */
package udk.android.ezpdfscrap.scrap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/** 이 기기의 스크랩 격자: 한 칸에 스크랩 이미지, 이미지는 캐시에 둔다 */
public class ScrapAdapter extends BaseAdapter {
	private final Context context;
	private final ScrapCache cache;
	private List<Scrapped> scraps = new ArrayList<Scrapped>();

	public ScrapAdapter(Context context, ScrapCache cache) {
		this.context = context;
		this.cache = cache;
	}

	public void setScraps(List<Scrapped> scraps) {
		// The list is kept by reference, so later changes to its entries show on the next redraw;
		// RemoteScrapAdapter relies on this.
		this.scraps = scraps;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return scraps.size();
	}

	@Override
	public Object getItem(int position) {
		return getScrap(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so ids shift whenever the list changes.
		return position;
	}

	public Scrapped getScrap(int position) {
		return scraps.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView v = convertView != null ? (ImageView) convertView : new ImageView(context);
		String path = getScrap(position).getThumbnailPath();
		Bitmap bitmap = cache.get(path);
		// On a cache miss the file is decoded; a failed decode (null) is not cached, so the next
		// draw tries again while the cell shows no image.
		if (bitmap == null && (bitmap = BitmapFactory.decodeFile(path)) != null) {
			cache.put(path, bitmap);
		}
		v.setImageBitmap(bitmap);
		return v;
	}
}
