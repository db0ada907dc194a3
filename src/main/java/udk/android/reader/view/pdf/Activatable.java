package udk.android.reader.view.pdf;

/**
 * 활성화/비활성화 여부 상태 속성을 가지고 있는 객체
 *
 */
public interface Activatable {
	/**
	 * 활성 상태인지 여부를 반환한다.
	 * 
	 * @return true: 활성상태인 경우
	 */
	public boolean isActive();
}
