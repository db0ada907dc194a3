/*
 * Commits pending annotation changes, then posts an AnnotationUpdateDispatcher to the view, which
 * opens the annotation UI with the same annotation and edit mode.
 */
package udk.android.reader.view.pdf;

import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.pdf.annotation.AnnotationManager;

final class AnnotationUpdateRunnable implements Runnable {

    final PDFView view;
    final AnnotationManager annotationManager;
    final Annotation annotation;
    final boolean editMode;

    AnnotationUpdateRunnable(PDFView view, AnnotationManager annotationManager, Annotation annotation, boolean editMode) {
        this.view = view;
        this.annotationManager = annotationManager;
        this.annotation = annotation;
        this.editMode = editMode;
    }

    @Override
    public final void run() {
        this.annotationManager.commitChanges();
        // The dispatcher runs later through the view's queue, after commitChanges has already
        // returned.
        this.view.post(new AnnotationUpdateDispatcher(this));
    }

}
