package udk.android.util;

/**
 * 저장 결과를 전달받는 리스너
 */
public interface SaveListener {

	void onSuccess();

	void onFailure();
}
