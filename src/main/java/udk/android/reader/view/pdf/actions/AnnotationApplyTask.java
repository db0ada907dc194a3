/*
 * Redoes the last undone stroke of the pending ink note, then refreshes the pages so the change
 * shows.
 */
package udk.android.reader.view.pdf.actions;

import udk.android.reader.pdf.annotation.AnnotationManager;
import udk.android.reader.pdf.annotation.InkAnnotation;
import udk.android.reader.view.pdf.PDFView;

final class AnnotationApplyTask implements Runnable {

	final AnnotationManager manager;
	final PDFView view;

	AnnotationApplyTask(AnnotationManager manager,
							PDFView view) {

		this.manager = manager;
		this.view = view;
	}

	@Override
	public final void run() {
		InkAnnotation pendingInkNote = manager
				.getPendingNote();

		// A missing note, or one with nothing to redo, leaves the pages untouched.
		if (pendingInkNote != null &&
				pendingInkNote.canRedo()) {
			pendingInkNote.redo();

			view.refreshPages();
		}
	}
}
