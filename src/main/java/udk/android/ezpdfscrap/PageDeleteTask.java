/*
 * Runnable that deletes the PDF view's current page and then refreshes the view, unless only one
 * page is left.
 */
package udk.android.ezpdfscrap;

import android.content.Context;

import udk.android.reader.view.pdf.PDFView;
import udk.android.util.BooleanHolder;

/** 현재 페이지를 지운다. 마지막 남은 페이지는 지우지 않고 cancelled 를 true 로 한다 */
final class PageDeleteTask implements Runnable {
	final Context context;
	private final BooleanHolder<Boolean> cancelled;
	private final PDFView pdfView;

	PageDeleteTask(Context context, BooleanHolder<Boolean> cancelled, PDFView pdfView) {
		this.context = context;
		this.cancelled = cancelled;
		this.pdfView = pdfView;
	}

	@Override
	public void run() {
		// With one page, or none, nothing is deleted and only the shared flag is set.
		if (pdfView.getPageCount() < 2) {
			cancelled.value = true;
			return;
		}
		int page = pdfView.getCurrentPage();
		// The current page number is read before deleting, so the deleted page is the one on
		// screen.
		pdfView.getDocument().deletePage(page);
		// 지운 자리의 페이지(마지막이었으면 그 앞)가 현재 페이지가 된다
		pdfView.notifyPageChanged(null);
		pdfView.refreshView();
	}
}
