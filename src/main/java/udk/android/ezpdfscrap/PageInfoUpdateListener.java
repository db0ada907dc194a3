/*
 * Listens to PDF view events and keeps the page indicator in step with them. Each page change
 * posts a PageInfoUpdateRunnable to the UI thread and then notifies the app's multiplay manager.
 * Opening a document posts a PageInfoHideRunnable, which also returns the indicator to display
 * mode. Both runnables reach the PDF view through this listener's fragment field, so it must be
 * set before any event arrives.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import udk.android.reader.view.pdf.PdfViewListenerAdapter;
import udk.android.util.AsyncUtil;

/**
 * 페이지 정보 갱신
 */
final class PageInfoUpdateListener extends PdfViewListenerAdapter {

	/** 프래그먼트 */
	final PDFViewFragment fragment;

	/** 컨텍스트 */
	private final Context context;

	/** 페이지 번호 */
	private final TextView pageNumText;

	/** 페이지 입력 필드 */
	private final EditText pageNumEditText;

	/** 총페이지수 */
	private final TextView pageTotalText;

	PageInfoUpdateListener(final PDFViewFragment fragment
			, final Context context
			, final TextView pageNumText
			, final EditText pageNumEditText
			, final TextView pageTotalText) {
		this.fragment = fragment;
		this.context = context;
		this.pageNumText = pageNumText;
		this.pageNumEditText = pageNumEditText;
		this.pageTotalText = pageTotalText;
	}

	@Override
	public final void onPageChanged() {
		AsyncUtil.runOnUiThread(new PageInfoUpdateRunnable(this
				, this.pageNumText
				, this.pageNumEditText
				, this.pageTotalText));

		// This runs right after the update is posted and does not wait for it, so the multiplay
		// manager may be notified before the indicator is redrawn.
		App.get(context).getMultiplayManager().notifyPageChanged();
	}

	@Override
	public final void onOpened() {
		AsyncUtil.runOnUiThread(new PageInfoHideRunnable(this
				, this.pageNumText
				, this.pageNumEditText
				, this.pageTotalText));
	}
}
