package udk.android.reader.view.pdf;

/**
 * 영역 선택 변경 정보
 *
 */
public final class SelectionChange {
	/**
	 * previous is null when nothing was selected, and current is null when the selection was
	 * cleared.
	 */
	public HitRegion previous;
	public HitRegion current;
}
