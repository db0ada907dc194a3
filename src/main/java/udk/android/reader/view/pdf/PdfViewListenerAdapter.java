package udk.android.reader.view.pdf;

/**
 * PDFView 이벤트 리스너. 필요한 메소드만 재정의한다.
 */
public abstract class PdfViewListenerAdapter {

	/** 페이지가 바뀌었다 */
	public void onPageChanged() {
	}

	/** 문서가 열렸다 */
	public void onOpened() {
	}
}
