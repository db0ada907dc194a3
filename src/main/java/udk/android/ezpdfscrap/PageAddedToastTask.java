/*
 * Runnable that shows one toast after a page insert: the page limit message when the insert was
 * cancelled, otherwise the page-added message.
 */
package udk.android.ezpdfscrap;

import android.app.Activity;
import android.content.Context;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.config.AppConfig;
import udk.android.util.BooleanHolder;
import udk.android.widget.ToastHelper;

/** 페이지 추가 결과를 알린다 */
final class PageAddedToastTask implements Runnable {
	final Activity activity;
	private final BooleanHolder<Boolean> cancelled;
	private final Context context;

	PageAddedToastTask(Activity activity, BooleanHolder<Boolean> cancelled, Context context) {
		this.activity = activity;
		this.cancelled = cancelled;
		this.context = context;
	}

	@Override
	public void run() {
		// cancelled is the holder shared with PageInsertTask, which sets it to true when the page
		// limit is reached; the limit value is put into the message.
		ToastHelper.show(context, cancelled.value ? context.getString(R.string.스크랩북당페이지수는x로제한됩니다, AppConfig.MAX_PAGES_PER_SCRAPBOOK) : context.getString(R.string.페이지를추가했습니다));
	}
}
