package udk.android.reader.view.pdf;

import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.TextLayer.ChoiceOption;

/**
 * 히트 영역을 추상화한 클래스
 *
 */
public final class HitRegion extends ChoiceOption {
	
	/**
	 * Passed by RegionSelector as the region's position in the list it builds.
	 */
	private int index;
	
	/**
	 * 생성자
	 * 
	 * @param pdf PDF 객체
	 * @param pageIndex 페이지 인덱스
	 * @param index 해당 콘텐츠의 보기 순서 
	 * @param rects 영역들
	 */
	public HitRegion(PDF pdf, int pageIndex, int index, double[] rects) {
		super(pdf, pageIndex, rects);
		this.index = index;
	}	
}
