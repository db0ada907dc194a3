/*
 * Handles a click on the page label. It swaps the label for the page-number input, focuses that
 * input, attaches a PageNumberEditorListener to act on the typed page, and forces the soft
 * keyboard open.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 페이지정보 클릭 리스너
 */
final class PageNumberClickListener implements View.OnClickListener {

	/** 프래그먼트 */
	final PDFViewFragment fragment;

	/** 페이지 번호 뷰 */
	private final TextView pageNumText;

	/** 페이지 입력 필드 */
	private final EditText pageNumInput;

	PageNumberClickListener(final PDFViewFragment fragment
			, final TextView pageNumText
			, final EditText pageNumInput) {
		this.fragment = fragment;
		this.pageNumText = pageNumText;
		this.pageNumInput = pageNumInput;
	}

	@Override
	public final void onClick(View v) {
		pageNumText.setVisibility(View.GONE);
		pageNumInput.setVisibility(View.VISIBLE);

		pageNumInput.requestFocus();
		// A new editor listener is set on every click and replaces the one set before.
		pageNumInput.setOnEditorActionListener(new PageNumberEditorListener(this
				, this.pageNumInput));

		InputMethodManager imm = (InputMethodManager) pageNumInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED opens the keyboard even though the user did not explicitly ask for it on
		// this input.
		imm.showSoftInput(pageNumInput, InputMethodManager.SHOW_FORCED, null);
	}
}
