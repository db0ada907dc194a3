package udk.android.reader.view.pdf;

import udk.android.reader.pdf.annotation.FormWidgetAnnotation;

/** 폼 칸 사이를 옮겨 다니는 자리: 고른 폼 칸. 페이지나 문서가 바뀌면 놓는다. */
final class FormNavigator {
	private final PDFView view;

	FormNavigator(PDFView view) {
		this.view = view;
	}

	/** 고른 폼 칸이 있으면 놓는다. */
	void reset() {
		if (view.getPdf().getAnnotationManager().getSelectedAnnotation() instanceof FormWidgetAnnotation)
			view.clearSelection();
	}
}
