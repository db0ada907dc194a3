/*
 * Marks a page for caching when the document is open, the range is not negative and the page lies
 * within that many pages of the current page.
 */
package udk.android.reader.pdf;

/**
 * Which pages keep their rendering cached: the current page and its neighbours.
 */
public class CachePolicy {

	private final PDF pdf;
	private final int range;

	CachePolicy(PDF pdf, int range) {
		this.pdf = pdf;
		this.range = range;
	}

	public boolean coversPage(int page) {
		return Math.abs(page - pdf.getCurrentPage()) <= range;
	}

	public boolean isMarked(int page) {
		return isEnabled() && coversPage(page);
	}

	public boolean isEnabled() {
		return pdf.isOpened() && range >= 0;
	}
}
