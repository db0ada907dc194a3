/*
 * Mutable holder that pairs a page number with a zoom factor.
 */
package udk.android.reader.view.pdf;

/**
 * 페이지 위치: 페이지번호와 줌
 */
public final class PageLocation {
	public int page;
	public float zoom;
}
