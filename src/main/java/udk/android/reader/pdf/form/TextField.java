/*
 * Wraps a PDFBox text field and adds comb and length rules that rest on its max length.
 */
package udk.android.reader.pdf.form;

import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;

/**
 * A text field.
 */
public class TextField extends BaseFormField {

	TextField(PDTextField field) {
		super(field);
	}

	private PDTextField text() {
		return (PDTextField) field;
	}

	/** The cells of a comb field. */
	public int getCombCount() {
		return isComb() ? text().getMaxLen() : 0;
	}

	public boolean isComb() {
		// The comb flag counts only with a positive max length, so getCombCount never reports zero
		// or fewer cells for a comb.
		return text().isComb() && text().getMaxLen() > 0;
	}

	public boolean isMultiline() {
		return text().isMultiline();
	}

	public boolean isSingleLine() {
		return !isMultiline();
	}

	@Override
	public boolean validateInput(String text) {
		// Accepts when there is no positive max length or the text is null; e.g. max length 4
		// accepts "abcd" and rejects "abcde".
		return text().getMaxLen() <= 0 || text == null || text.length() <= text().getMaxLen();
	}
}
