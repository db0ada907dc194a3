/*
 * Runnable that copies the PDF view's current page into the page label and the input's hint,
 * clears the input, and sets the total as "/count". It then calls the fragment's
 * onPageInfoUpdated. Unlike PageInfoHideRunnable, it leaves the label and input visibility
 * unchanged.
 */
package udk.android.ezpdfscrap;

import android.widget.EditText;
import android.widget.TextView;

import udk.android.util.ErrorLogger;

final class PageInfoUpdateRunnable implements Runnable {

	final PageInfoUpdateListener owner;

	private final TextView pageNumText;

	private final EditText pageNumEditText;

	private final TextView pageTotalText;

	PageInfoUpdateRunnable(final PageInfoUpdateListener owner
			, final TextView pageNumText
			, final EditText pageNumEditText
			, final TextView pageTotalText) {
		this.owner = owner;
		this.pageNumText = pageNumText;
		this.pageNumEditText = pageNumEditText;
		this.pageTotalText = pageTotalText;
	}

	@Override
	public final void run() {
		try {
			this.pageNumText.setText(this.owner.fragment.pdfView.getCurrentPage() + "");
			this.pageNumEditText.setText("");
			this.pageNumEditText.setHint(this.owner.fragment.pdfView.getCurrentPage() + "");
			this.pageTotalText.setText("/" + this.owner.fragment.pdfView.getPageCount());

			// This is called last so the fragment sees the new texts. An exception thrown earlier
			// skips this call, and the exception is only logged.
			this.owner.fragment.onPageInfoUpdated();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
