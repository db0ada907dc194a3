package udk.android.util;

/**
 * 한 개의 결과를 전달받는 리스너
 */
public interface SingleResultListener<T> {

	void onResult(T result);
}
