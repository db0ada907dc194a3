/*
 * Runs an annotation's action when executed, passing the stored annotation and the view's context
 * to the annotation manager's performAction.
 */
package udk.android.reader.view.pdf;

import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.pdf.annotation.AnnotationManager;

final class AnnotationActionRunnable implements Runnable {

    final PDFView view;
    final AnnotationManager annotationManager;
    final Annotation annotation;

    AnnotationActionRunnable(PDFView view, AnnotationManager annotationManager, Annotation annotation) {
        this.view = view;
        this.annotationManager = annotationManager;
        this.annotation = annotation;
    }

    @Override
    public final void run() {
        // The context is read from the view when run, not when the runnable is built.
        this.annotationManager.performAction(this.view.getContext(), this.annotation);
    }

}
