/*
 * Callback contract with one method that receives the view's new Size.
 */
package udk.android.reader.view.pdf;

/**
 * 뷰 크기 변화를 전달받는 리스너
 */
public interface RenderedSurfaceListener {

	void onSizeChanged(Size size);
}
