/*
 * Follow-up step for ScrapbookFetchRunnable. A fetched scrapbook list opens
 * RemoteScrapbookListActivity with the user and the list as extras. With no result, a disconnected
 * toast is shown only if the user is no longer connected; otherwise nothing visible happens.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.multiplay.MultiplayUser;
import udk.android.util.BooleanHolder;
import udk.android.widget.ToastHelper;

/**
 * 조회된 스크랩북 내역을 바탕으로 스크랩북 화면으로 전환한다
 */
final class ScrapbookOpenRunnable implements Runnable {

	/** 상위 컨트롤러 */
	final ScrapbookSessionLoader owner;

	/** 획득 객체 */
	private final BooleanHolder rs;

	/** 컨텍스트 */
	private final Context context;

	/** 대상 사용자 */
	private final MultiplayUser user;

	ScrapbookOpenRunnable(final ScrapbookSessionLoader owner
			, final BooleanHolder rs
			, final Context context
			, final MultiplayUser user) {
		this.owner = owner;
		this.rs = rs;
		this.context = context;
		this.user = user;
	}

	@Override
	public final void run() {
		if (this.rs.value != null) {
			Intent intent = new Intent(this.context, RemoteScrapbookListActivity.class);
			intent.putExtra("exkey.user", this.user);
			// The value must be Serializable; any other type throws ClassCastException here.
			intent.putExtra("exkey.data", (Serializable) this.rs.value);
			this.owner.controller.fragment.startActivity(intent);
		} else if (this.owner.controller.fragment.multiplayManager.isConnected(this.user.getUserId()) == false) {
			ToastHelper.show(this.context, R.string.연결이끊어졌습니다);
		}
	}
}
