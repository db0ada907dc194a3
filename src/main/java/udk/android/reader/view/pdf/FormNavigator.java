/*
 * Thin helper over PDFView. refresh repaints through refreshView, and reset asks the input
 * controller to finish with a null argument and true.
 */
package udk.android.reader.view.pdf;

/**
 * 서식 칸과 글 상자의 입력: 입력이 끝나면 칸을 다시 그리고(refresh), 페이지나 문서가 바뀌면 하던 입력을 끝낸다(reset).
 */
final class FormNavigator {

	final PDFView view;

	FormNavigator(PDFView view) {
		this.view = view;
	}

	void refresh() {
		view.refreshView();
	}

	void reset() {
		view.inputController.finishInput(null, true);
	}
}
