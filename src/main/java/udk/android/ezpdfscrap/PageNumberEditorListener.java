/*
 * Turns text typed into the page input into a jump in the PDF view. The text is first looked up as
 * a page label, then parsed as a number. A valid result moves the view and hides the keyboard; an
 * invalid one clears the input.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import udk.android.util.ErrorLogger;

/**
 * 페이지 입력창 리스너
 */
final class PageNumberEditorListener implements TextView.OnEditorActionListener {

	/** 페이지 클릭 리스너 */
	final PageNumberClickListener owner;

	/** 페이지 번호 입력 필드 */
	private final EditText pageNumInput;

	PageNumberEditorListener(final PageNumberClickListener owner
			, final EditText pageNumInput) {
		this.owner = owner;
		this.pageNumInput = pageNumInput;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// A null event comes from an IME action. For a hardware key only the key-up acts, so a
		// single press does not jump twice.
		if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
			String val = this.pageNumInput.getText().toString();
			int pageNum = this.owner.fragment.pdfView.getPageByLabel(val);
			// A label lookup that gives zero or less falls back to parsing the text as a number,
			// so typing "5" can still reach page 5. Text that cannot be parsed is logged and keeps
			// the lookup result, which then fails isValidPage.
			if (pageNum <= 0) {
				try { pageNum = Integer.parseInt(val); } catch (Exception e) { ErrorLogger.log(e); }
			}
			if (this.owner.fragment.pdfView.isValidPage(pageNum)) {
				this.owner.fragment.pdfView.gotoPage(pageNum);

				// 키보드 내림
				InputMethodManager imm = (InputMethodManager) pageNumInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(pageNumInput.getWindowToken(), 0, null);
			} else {
				this.pageNumInput.setText("");
			}
		}
		// Returning true consumes every editor action, including key-down events that were ignored
		// above.
		return true;
	}
}
