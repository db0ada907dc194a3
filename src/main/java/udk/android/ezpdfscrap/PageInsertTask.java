/*
 * Runnable that inserts a blank page into the PDF view's document and moves the view to it, unless
 * the page limit is already reached.
 */
package udk.android.ezpdfscrap;

import android.content.Context;

import udk.android.ezpdfscrap.config.AppConfig;
import udk.android.reader.view.pdf.PDFView;
import udk.android.util.BooleanHolder;

/** 현재 페이지 뒤에 빈 페이지를 넣고 그리로 간다. 페이지 수가 한도에 이르렀으면 넣지 않고 cancelled 를 true 로 한다 */
final class PageInsertTask implements Runnable {
	final Context context;
	private final BooleanHolder<Boolean> cancelled;
	private final PDFView pdfView;

	PageInsertTask(Context context, BooleanHolder<Boolean> cancelled, PDFView pdfView) {
		this.context = context;
		this.cancelled = cancelled;
		this.pdfView = pdfView;
	}

	@Override
	public void run() {
		// Checked against the count before inserting, so the document never grows past
		// MAX_PAGES_PER_SCRAPBOOK pages through this task.
		if (pdfView.getPageCount() >= AppConfig.MAX_PAGES_PER_SCRAPBOOK) {
			cancelled.value = true;
			return;
		}
		// The index one past the current page; for example, current page 3 inserts at 4 and then
		// goes there.
		int page = pdfView.getCurrentPage() + 1;
		pdfView.getDocument().insertPage(page);
		pdfView.gotoPage(page);
	}
}
