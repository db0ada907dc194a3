/*
 * Runnable that fills the page indicator from the PDF view and puts it back in display mode. The
 * current page goes into the label and into the input's hint, the input is cleared and hidden, and
 * the total is shown as "/count". PageInfoUpdateListener posts it on the UI thread when a document
 * opens.
 */
package udk.android.ezpdfscrap;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import udk.android.util.ErrorLogger;

final class PageInfoHideRunnable implements Runnable {

	final PageInfoUpdateListener owner;

	private final TextView pageNumText;

	private final EditText pageNumEditText;

	private final TextView pageTotalText;

	PageInfoHideRunnable(final PageInfoUpdateListener owner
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

			// Hiding the input and showing the label closes any page entry that
			// PageNumberClickListener opened.
			this.pageNumEditText.setVisibility(View.GONE);
			this.pageNumText.setVisibility(View.VISIBLE);

			this.pageTotalText.setText("/" + this.owner.fragment.pdfView.getPageCount());
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
