/*
 * One object runs twice: the first call, off the UI thread, loads the scrap list and posts itself
 * to the UI thread, and the second call gives that list to the grid adapter. The null check on
 * scraps tells the two calls apart, and the second call does nothing if the fragment has no grid.
 */
package udk.android.ezpdfscrap;

import android.content.Context;

import java.util.List;

import udk.android.ezpdfscrap.scrap.ScrapAdapter;
import udk.android.ezpdfscrap.scrap.Scrapped;
import udk.android.util.AsyncUtil;

/** 스크랩 목록을 백그라운드에서 읽고, 다시 UI 스레드에서 격자에 보인다 */
final class ScrapListReloadTask implements Runnable {
	final ScrapListFragment fragment;
	private final Context context;
	private List<Scrapped> scraps;

	ScrapListReloadTask(ScrapListFragment fragment) {
		this.fragment = fragment;
		this.context = fragment.getActivity().getApplicationContext();
	}

	@Override
	public void run() {
		if (scraps == null) {
			scraps = App.get(context).getScrapManager().getScrapList(null, true);
			AsyncUtil.runOnUiThread(this);
		} else if (fragment.scrapGrid != null) {
			((ScrapAdapter) fragment.scrapGrid.getAdapter()).setScraps(scraps);
		}
	}
}
