/*
 * Shows a confirmation dialog before an annotation is deleted. The delete itself happens only
 * through the DeleteConfirmListener on the positive button, which is built with the same manager
 * and annotation.
 */
package udk.android.reader.view.pdf;

import android.app.AlertDialog;

import udk.android.reader.pdf.annotation.Annotation;
import udk.android.reader.pdf.annotation.AnnotationManager;
import udk.android.reader.pdf.annotation.DeleteConfirmListener;
import udk.android.reader.res.RequestCodes;

final class AnnotationDeleteDialogRunnable implements Runnable {

    final PDFView view;
    final AnnotationManager annotationManager;
    final Annotation annotation;

    AnnotationDeleteDialogRunnable(PDFView view, AnnotationManager annotationManager, Annotation annotation) {
        this.view = view;
        this.annotationManager = annotationManager;
        this.annotation = annotation;
    }

    @Override
    public final void run() {
        // The negative button has a null listener, so cancel just closes the dialog and leaves the
        // annotation untouched.
        new AlertDialog.Builder(this.view.getContext()).setMessage(RequestCodes.confirmDeleteAnnotation).setPositiveButton(RequestCodes.ok, new DeleteConfirmListener(this.annotationManager, this.annotation)).setNegativeButton(RequestCodes.cancel, null).show();
    }

}
