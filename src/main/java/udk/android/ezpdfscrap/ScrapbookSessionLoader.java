/*
 * Loads a peer's scrapbook list. When run, it creates one holder shared by ScrapbookFetchRunnable
 * and ScrapbookOpenRunnable and passes both to AsyncUtil.runInBackground, the fetch as the work
 * and the opener as the next step. The opener reads the value the fetch writes into the holder.
 */
package udk.android.ezpdfscrap;

import android.content.Context;

import udk.android.ezpdfscrap.multiplay.MultiplayUser;
import udk.android.reader.res.RequestCodes;
import udk.android.util.AsyncUtil;
import udk.android.util.BooleanHolder;

/**
 * 리모트 스크랩북 조회 리스너
 */
final class ScrapbookSessionLoader implements Runnable {

	/** 컨트롤러 */
	final MultiplayItemClickListener controller;

	/** 컨텍스트 */
	private final Context context;

	/** 대상 사용자 */
	private final MultiplayUser user;

	ScrapbookSessionLoader(MultiplayItemClickListener controller, Context context, MultiplayUser user) {
		this.controller = controller;
		this.context = context;
		this.user = user;
	}

	@Override
	public final void run() {
		final BooleanHolder rs = new BooleanHolder();
		AsyncUtil.runInBackground(this.context, RequestCodes.ASYNC_DEFAULT
				, new ScrapbookFetchRunnable(this, rs, this.user)
				, new ScrapbookOpenRunnable(this, rs, this.context, this.user));
	}
}
