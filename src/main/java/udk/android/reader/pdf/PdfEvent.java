/*
 * A mutable record: the constructor sets only the page, and every flag stays false until the
 * sender sets it.
 */
package udk.android.reader.pdf;

/**
 * What a PdfListener is told: the page (from 1) and what changed.
 */
public class PdfEvent {
	public int page;
	public boolean changed;
	public boolean pageChanged;
	public boolean zoomChanged;
	public boolean completed;
	public boolean resetSelection;

	public PdfEvent(int page) {
		this.page = page;
	}
}
