package udk.android.reader.view.pdf;

/**
 * 애니메이션 리스너 인터페이스
 *
 */
public interface AnimationListener {

	/**
	 * 애니메이션 처리를 수행한다.
	 * 
	 * @param animationEvent 애니메이션 이벤트
	 */
	void onAnimation(AnimationEvent animationEvent);

}
