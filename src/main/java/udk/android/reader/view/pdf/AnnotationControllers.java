/*
 * One object serves as both controllers, since both getters return this. Each edit posts a
 * runnable to the view's message queue rather than running at once.
 */
package udk.android.reader.view.pdf;

import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.pdf.annotation.FormFieldWidgetAnnotation;
import udk.android.reader.pdf.annotation.FreeTextAnnotation;

/**
 * 주석에 글을 받는 쪽: 서식 칸(getFormController)과 글 상자(getMarkupController). 둘 다 키보드 입력을 뷰의 스레드에서
 * 시작한다 (LibConfiguration.editTextInPlace 일 때).
 */
final class AnnotationControllers {

	final PDFView view;

	AnnotationControllers(PDFView view) {
		this.view = view;
	}

	AnnotationControllers getFormController() {
		return this;
	}

	AnnotationControllers getMarkupController() {
		return this;
	}

	/** 서식 칸에 글을 받는다. */
	void editField(FormFieldWidgetAnnotation field) {
		// Runs later on the UI thread, after the current message finishes.
		view.post(new FieldInputRunnable(view, field));
	}

	/** 글 상자에 글을 받는다 (다른 주석은 글을 받지 않는다). */
	void editText(Annotation annotation, String text, boolean showKeyboard) {
		// Only the view and annotation reach the runnable; text and showKeyboard are not passed
		// on.
		if (annotation instanceof FreeTextAnnotation)
			view.post(new TextEditAnnotationRunnable(view, (FreeTextAnnotation) annotation));
	}
}
