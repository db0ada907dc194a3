/*
 * A Runnable that only shows one toast from a string resource, using the context passed at
 * construction rather than the activity.
 */
package udk.android.ezpdfscrap;

import android.content.Context;

import udk.android.cup.ge.R;
import udk.android.widget.ToastHelper;

//스크랩 작업 - 자유 스크랩을 그린 뒤
final class ScrapWorkFreeDragHintCallback implements Runnable {
	ScrapWorkFreeDragHintCallback(ScrapWorkActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	final ScrapWorkActivity activity;
	private final Context context;

	@Override
	public final void run() {
		// 그린 스크랩은 스크랩 리스트로 끌어 놓아 저장한다
		ToastHelper.show(context, R.string.스크랩을스크랩리스트로끌어놓으세요);
	}
}
