package udk.android.reader.view.pdf;

import udk.android.reader.pdf.annotation.Annotation;

/** 주석 메뉴의 메모 항목: 메모 화면을 연다. */
final class AnnotationSheetTask implements Runnable {

	final PDFView view;
	final Annotation annotation;

	AnnotationSheetTask(PDFView view, Annotation annotation) {
		this.view = view;
		this.annotation = annotation;
	}

	@Override
	public final void run() {
		view.openAnnotationSheet(annotation, false);
	}
}
