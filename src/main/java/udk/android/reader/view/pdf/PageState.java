/*
 * Holds a page number, its zoom and a fit-width flag.
 */
package udk.android.reader.view.pdf;

public final class PageState {

	public int page;
	public float zoom;
	public boolean fitWidth;

}
