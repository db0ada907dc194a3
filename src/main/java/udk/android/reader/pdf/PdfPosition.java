/*
 * A mutable pair whose public fields callers read and set directly.
 */
package udk.android.reader.pdf;

/**
 * A place in the text: the page (from 1) and the character offset in that page's text.
 */
public class PdfPosition {
	public int page;
	public int offset;

	public PdfPosition(int page, int offset) {
		this.page = page;
		this.offset = offset;
	}
}
