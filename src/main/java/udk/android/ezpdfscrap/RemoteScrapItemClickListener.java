/*
 * Tapping a peer's scrap opens an action-mode menu with one "view scrap" item, whose action is a
 * ScrapViewAction for that scrap and the target user. Any action mode the fragment already holds
 * is finished first. The new one is stored on the fragment so the next tap can close it.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.multiplay.MultiplayUser;
import udk.android.ezpdfscrap.scrap.Scrapped;
import udk.android.util.ActionMenus;
import udk.android.util.vo.ActionMenuItem;

/**
 * Scrap tab 클릭 처리
 */
final class RemoteScrapItemClickListener implements AdapterView.OnItemClickListener {

	/** 프래그먼트 */
	final RemoteScrapListFragment fragment;

	/** 컨텍스트 */
	private final Context context;

	/** 대상 사용 */
	private final MultiplayUser user;

	RemoteScrapItemClickListener(final RemoteScrapListFragment fragment
			, final Context context
			, final MultiplayUser user) {
		this.fragment = fragment;
		this.context = context;
		this.user = user;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Scrapped scrap = this.fragment.scrapAdapter.getScrap(position);

		// open menu
		SparseArray<ActionMenuItem> menus = new SparseArray<ActionMenuItem>();

		// 스크랩 보기
		ActionMenuItem m = new ActionMenuItem();
		m.setTitle(this.fragment.getString(R.string.액션_스크랩보기));
		m.showAsAction();
		m.setAction(new ScrapViewAction(this, this.context, scrap, this.user));
		// Key 0 is the menu's only entry and is shown as an action.
		menus.put(0, m);

		if (this.fragment.actionMode != null) {
			this.fragment.actionMode.finish();
		}
		// Because the handle is stored on the fragment, this listener keeps at most one of these
		// menus open at a time.
		this.fragment.actionMode = ActionMenus.start(this.fragment.getActivity(), menus);
	}
}
