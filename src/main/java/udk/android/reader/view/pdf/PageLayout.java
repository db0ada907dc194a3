/*
 * Readiness check for the view a page sits in; isLayoutReady just forwards to isReady.
 */
package udk.android.reader.view.pdf;

/**
 * 페이지가 놓일 뷰. 렌더러는 뷰가 크기를 가진 뒤에만 그린다.
 */
public interface PageLayout {

	/** 뷰가 크기를 가졌으면 true */
	boolean isReady();

	default boolean isLayoutReady() {
		return isReady();
	}
}
