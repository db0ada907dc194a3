package udk.android.reader.view.pdf.scrap;

/** 그리고 있는 스크랩 */
public class DrawingScrap {
	/** 직각 또는 자유 곡선 */
	public enum DrawingType {
		RightAngled, Free
	}
}
