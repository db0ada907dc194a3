package udk.android.reader.view.pdf.scrap;

import java.util.List;

/** 페이지 화면(PageRenderer4)이 그리는 스크랩들 */
public interface ScrapProvider {

	/** 지금 그리고 있는 스크랩, 없으면 null */
	DrawingScrap getDrawingScrap();

	/** 페이지의 스크랩들 */
	List<ScrapEntry> getScraps(int page);
}
