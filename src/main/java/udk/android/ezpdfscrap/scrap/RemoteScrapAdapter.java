package udk.android.ezpdfscrap.scrap;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import udk.android.ezpdfscrap.App;
import udk.android.ezpdfscrap.multiplay.MultiplayUser;
import udk.android.util.AsyncUtil;

/**
 * 다른 사용자의 스크랩 격자. 썸네일은 그 사용자에게서 받아 이 기기의 파일로 두고, getScrap 의 썸네일 경로는 그 파일이다. PDF 경로는 상대의 것 그대로이다.
 */
public class RemoteScrapAdapter extends BaseAdapter {
	private final Context context;
	final List<Scrapped> scraps;

	public RemoteScrapAdapter(Context context, MultiplayUser user, List<Scrapped> scraps) {
		this.context = context;
		this.scraps = new ArrayList<Scrapped>(scraps == null ? new ArrayList<Scrapped>() : scraps);
		File dir = new File(context.getCacheDir(), "remote/" + user.getUserId());
		dir.mkdirs();
		AsyncUtil.runInBackground(context, null, new ThumbnailFetchTask(this, App.get(context).getRemoteDataClient(), user, dir), new ThumbnailRefreshTask(this));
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
		return position;
	}

	public Scrapped getScrap(int position) {
		return scraps.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView v = convertView != null ? (ImageView) convertView : new ImageView(context);
		File thumbnail = new File(getScrap(position).getThumbnailPath());
		v.setImageBitmap(thumbnail.exists() ? BitmapFactory.decodeFile(thumbnail.getPath()) : null);
		return v;
	}
}
