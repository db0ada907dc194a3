/*
 * Click listener that shows a hint toast about dragging scraps onto the trash.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.view.View;

import udk.android.cup.ge.R;
import udk.android.widget.ToastHelper;

/** 휴지통을 탭하면 쓰는 법을 알린다 */
final class ScrapHintClickListener implements View.OnClickListener {
	final ScrapAndScrapbookFragment fragment;
	private final Context context;

	ScrapHintClickListener(ScrapAndScrapbookFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		ToastHelper.show(context, R.string.지울스크랩을휴지통에끌어놓으세요);
	}
}
