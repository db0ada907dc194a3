/*
 * Click handler for a delete confirmation: it deletes the annotation through the manager and shows
 * a short message when that throws PDFException.
 */
package udk.android.reader.pdf.annotation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Toast;

import udk.android.reader.pdf.PDFException;
import udk.android.reader.res.RequestCodes;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final AnnotationManager annotationManager;
    final Annotation annotation;

    public DeleteConfirmListener(AnnotationManager annotationManager, Annotation annotation) {
        this.annotationManager = annotationManager;
        this.annotation = annotation;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            this.annotationManager.deleteAnnotation(this.annotation);
        }
        catch(PDFException e) {
            // The dialog must be a Dialog, since its context is taken for the toast; the failure
            // goes no further than this message.
            Toast.makeText(((Dialog) dialog).getContext(), RequestCodes.deleteFailed, 0).show();
        }
    }

}
