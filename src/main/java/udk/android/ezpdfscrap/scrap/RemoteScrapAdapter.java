/*
 * Shows another user's scraps in the scrap grid. The constructor copies the given list and hands
 * that same copy to the base adapter. It then starts a background fetch that downloads each
 * thumbnail into a cache folder for that user and replaces the list entries to point at the local
 * files. A refresh task redraws the grid after the fetch.
 */
package udk.android.ezpdfscrap.scrap;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import udk.android.ezpdfscrap.App;
import udk.android.ezpdfscrap.multiplay.MultiplayUser;
import udk.android.util.AsyncUtil;

/**
 * 다른 사용자의 스크랩 격자. 썸네일은 그 사용자에게서 받아 이 기기의 파일로 두고, getScrap 의 썸네일 경로는 그 파일이다. PDF 경로는 상대의 것 그대로이다.
 */
public class RemoteScrapAdapter extends ScrapAdapter {
	final List<Scrapped> scraps;

	public RemoteScrapAdapter(Context context, MultiplayUser user, List<Scrapped> scraps) {
		super(context, new ScrapCache(4 * 1024 * 1024));
		// The copy belongs to this adapter, so the fetch task can replace entries without touching
		// the caller's list; a null list gives an empty grid.
		this.scraps = new ArrayList<Scrapped>(scraps == null ? new ArrayList<Scrapped>() : scraps);
		// The base adapter keeps this exact list object, so the entries that ThumbnailFetchTask
		// replaces later are the ones the grid draws.
		setScraps(this.scraps);
		// Each user gets a separate folder under the app cache, for example cache/remote/<userId>,
		// and mkdirs leaves an existing folder as it is.
		File dir = new File(context.getCacheDir(), "remote/" + user.getUserId());
		dir.mkdirs();
		// The fetch runs in the background first and the refresh task follows it, so
		// notifyDataSetChanged only sees the finished local paths.
		AsyncUtil.runInBackground(context, null, new ThumbnailFetchTask(this, App.get(context).getRemoteDataClient(), user, dir), new ThumbnailRefreshTask(this));
	}
}
