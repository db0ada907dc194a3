/*
 * Runnable that shows one toast after a page delete: the last-page message when the delete was
 * cancelled, otherwise the page-deleted message.
 */
package udk.android.ezpdfscrap;

import android.app.Activity;
import android.content.Context;

import udk.android.cup.ge.R;
import udk.android.util.BooleanHolder;
import udk.android.widget.ToastHelper;

/** 페이지 삭제 결과를 알린다 */
final class PageDeletedToastTask implements Runnable {
	final Activity activity;
	private final BooleanHolder<Boolean> cancelled;
	private final Context context;

	PageDeletedToastTask(Activity activity, BooleanHolder<Boolean> cancelled, Context context) {
		this.activity = activity;
		this.cancelled = cancelled;
		this.context = context;
	}

	@Override
	public void run() {
		// Reads the flag that PageDeleteTask sets, so it must run after that task has finished.
		ToastHelper.show(context, cancelled.value ? context.getString(R.string.마지막페이지는삭제할수없습니다) : context.getString(R.string.페이지를삭제했습니다));
	}
}
