package udk.android.reader.view.pdf;

/**
 * 영역 선택 변경 이벤트 리스너
 *
 */
public interface SelectionListener {
	/**
	 * 영역 선택이 변경되면 호출된다.
	 * 
	 * @param change 영역 선택 변경 정보
	 */
	void onSelectionChanged(SelectionChange change);
}
