/*
 * Adapts view.openAnnotationMemo to a Runnable for menus, always passing false as its second
 * argument.
 */
package udk.android.reader.view.pdf;

import udk.android.reader.pdf.annotation.Annotation;

/** 주석 메뉴의 메모 항목: 그 주석의 메모 화면을 연다. */
final class AnnotationMemoTask implements Runnable {

	final PDFView view;
	final Annotation annotation;

	AnnotationMemoTask(PDFView view, Annotation annotation) {
		this.view = view;
		this.annotation = annotation;
	}

	@Override
	public final void run() {
		view.openAnnotationMemo(annotation, false);
	}
}
