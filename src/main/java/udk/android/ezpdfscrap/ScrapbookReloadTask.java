/*
 * Uses the same two-phase pattern as the scrap list reload. The first run loads scrapbooks and
 * posts itself to the UI thread; the second builds a new ScrapbookAdapter for the list, or drops
 * the result if the fragment's view is gone.
 */
package udk.android.ezpdfscrap;

import android.widget.ListView;

import java.util.List;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.scrap.Scrapbook;
import udk.android.ezpdfscrap.scrap.ScrapbookAdapter;
import udk.android.util.AsyncUtil;

/** 스크랩북 목록을 백그라운드에서 읽고, 다시 UI 스레드에서 목록에 보인다 */
final class ScrapbookReloadTask implements Runnable {
	final ScrapbookListFragment fragment;
	private List<Scrapbook> scrapbooks;

	ScrapbookReloadTask(ScrapbookListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (scrapbooks == null) {
			scrapbooks = fragment.scrapLibrary.getScrapbookList(true);
			AsyncUtil.runOnUiThread(this);
		} else if (fragment.getView() != null) {
			((ListView) fragment.getView().findViewById(R.id.lv_scrapbook)).setAdapter(new ScrapbookAdapter(scrapbooks));
		}
	}
}
