/*
 * Sets up the scrapbook list view once the fragment view exists, then gives the fragment its scrap
 * manager and registry. refresh is called last, once scrapLibrary is set; ScrapbookReloadTask
 * reads that field.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import udk.android.cup.ge.R;

/** 스크랩북 목록을 구성하고, 스크랩 변화를 듣고, 목록을 읽는다 */
final class ScrapbookListInitTask implements Runnable {
	final ScrapbookListFragment fragment;
	private final View fragmentView;
	private final Context context;

	ScrapbookListInitTask(ScrapbookListFragment fragment, View fragmentView, Context context) {
		this.fragment = fragment;
		this.fragmentView = fragmentView;
		this.context = context;
	}

	@Override
	public void run() {
		ListView listView = (ListView) fragmentView.findViewById(R.id.lv_scrapbook);
		// The empty view takes the list's place whenever the adapter has no rows.
		listView.setEmptyView(fragmentView.findViewById(R.id.view_no_cup));
		listView.setOnItemClickListener(new ScrapbookItemClickListener(fragment));

		fragment.scrapLibrary = App.get(context).getScrapManager();
		fragment.scrapRegistry = App.get(context).getScrapRegistry();
		fragment.scrapRegistry.addListener(fragment);
		fragment.refresh();
	}
}
