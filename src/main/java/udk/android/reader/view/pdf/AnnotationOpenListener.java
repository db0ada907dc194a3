/*
 * Registered on the document's annotation manager by PDFView's instance initializer, so it
 * receives touch and edit events for every annotation shown by that view. A touch is handled in
 * one of three ways depending on the annotation. Any added, changed, removed or moved annotation
 * repaints the pages, and the ink overlay too, through refreshPages. Selection, update, clear and
 * load events are ignored.
 */
package udk.android.reader.view.pdf;

import android.view.MotionEvent;

import udk.android.reader.pdf.annotation.AnnotationChange;
import udk.android.reader.pdf.annotation.AnnotationListener;
import udk.android.reader.pdf.annotation.AnnotationManager;
import udk.android.reader.pdf.annotation.FormFieldWidgetAnnotation;

/**
 * 뷰어가 주석 관리자에서 듣는 것: 누른 링크는 그 동작을 하고, 누른 폼 글 칸은 골라 입력을 받고, 다른 주석은 골라 (넣지 않은
 * 손글씨를 먼저 넣고) 그 주석의 화면을 연다. 주석이 더해지거나 바뀌거나 지워지면 페이지를 다시 그린다.
 */
final class AnnotationOpenListener implements AnnotationListener {

	final PDFView view;

	AnnotationOpenListener(PDFView view) {
		this.view = view;
	}

	@Override
	public void onTouched(AnnotationChange change, MotionEvent ev) {
		AnnotationManager manager = view.getPdf().getAnnotationManager();
		// A link only runs its action, synchronously on this thread: it is not selected and no
		// input step is posted.
		if (change.annotation.isLink()) {
			new AnnotationActionRunnable(view, manager, change.annotation).run();
			return;
		}
		// The annotation is selected before either branch runs and stays selected while the posted
		// input step runs.
		manager.setSelectedAnnotation(change.annotation);
		// AnnotationUpdateRunnable runs at once on this thread, with false; the input runnable
		// below is posted, so it runs after this touch has been handled.
		if (change.annotation instanceof FormFieldWidgetAnnotation)
			view.startFreeTextTouch(ev, (FormFieldWidgetAnnotation) change.annotation);
		else
			new AnnotationUpdateRunnable(view, manager, change.annotation, false).run();
		// 서식 칸과 글 상자는 글을 받기 시작한다
		view.post(new AnnotationInputRunnable(view, change.annotation));
	}

	@Override
	public void onAdded(AnnotationChange change) {
		view.refreshPages();
	}

	@Override
	public void onChanged(AnnotationChange change) {
		view.refreshPages();
	}

	@Override
	public void onRemoved(AnnotationChange change) {
		view.refreshPages();
	}

	@Override
	public void onMoved(AnnotationChange change) {
		view.refreshPages();
	}

	@Override
	public void onSelected(AnnotationChange change) {
	}

	@Override
	public void onUpdated(AnnotationChange change) {
	}

	@Override
	public void onCleared() {
	}

	@Override
	public void onLoaded() {
	}
}
