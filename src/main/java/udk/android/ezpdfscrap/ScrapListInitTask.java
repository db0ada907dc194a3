/*
 * Connects the scrap list fragment to its views and to the app-wide scrap registry once the
 * fragment view exists. It fills the fragment's titleView, scrapCache, scrapGrid and scrapRegistry
 * fields, attaches click, long-click and drag handling, registers the fragment for scrap changes,
 * and only then calls refresh. The order matters because refresh runs last, after every field it
 * may read has been set.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.scrap.ScrapAdapter;
import udk.android.ezpdfscrap.scrap.ScrapCache;

/** 스크랩 격자를 구성하고, 스크랩 변화를 듣고, 목록을 읽는다 */
final class ScrapListInitTask implements Runnable {
	final ScrapListFragment fragment;
	private final View fragmentView;
	private final Context context;

	ScrapListInitTask(ScrapListFragment fragment, View fragmentView, Context context) {
		this.fragment = fragment;
		this.fragmentView = fragmentView;
		this.context = context;
	}

	@Override
	public void run() {
		fragment.titleView = (TextView) fragmentView.findViewById(R.id.tv_title);
		// The same cache instance is handed to the adapter below, so the fragment and the grid
		// share one cache.
		fragment.scrapCache = new ScrapCache(4 * 1024 * 1024);
		GridView grid = (GridView) fragmentView.findViewById(R.id.view_grid);
		grid.setEmptyView(fragmentView.findViewById(R.id.view_no_bean));
		grid.setAdapter(new ScrapAdapter(context, fragment.scrapCache));
		grid.setOnItemClickListener(new ScrapItemClickListener(fragment));
		grid.setOnItemLongClickListener(new ScrapLongClickListener(fragment));
		fragment.scrapGrid = grid;
		// 스크랩 작업 화면에서 그린 스크랩을 여기에 놓는다
		fragmentView.setOnDragListener(fragment);

		fragment.scrapRegistry = App.get(context).getScrapRegistry();
		fragment.scrapRegistry.addListener(fragment);
		fragment.refresh();
	}
}
