/*
 * Undoes the last stroke of the pending ink note when one exists and holds strokes, then refreshes
 * the pages.
 */
package udk.android.reader.view.pdf.actions;

import udk.android.reader.pdf.annotation.AnnotationManager;
import udk.android.reader.pdf.annotation.InkAnnotation;
import udk.android.reader.view.pdf.PDFView;

final class AnnotationClearTask implements Runnable {

	final AnnotationManager manager;
	final PDFView view;

	AnnotationClearTask(AnnotationManager manager,
							PDFView view) {

		this.manager = manager;
		this.view = view;
	}

	@Override
	public final void run() {
		InkAnnotation pendingInkNote = manager
				.getPendingNote();

		// With no note, or a note without strokes, nothing is undone and no refresh happens.
		if (pendingInkNote != null &&
				pendingInkNote.hasStrokes()) {
			pendingInkNote.undo();

			view.refreshPages();
		}
	}
}
