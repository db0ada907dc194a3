/*
 * Handles a dialog button by applying the property panel's values and dismissing the dialog. It
 * then commits the annotation manager's changes, but only when the manager reports modifications.
 */
package udk.android.reader.view.pdf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import udk.android.reader.pdf.annotation.AnnotationManager;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    final PDFView view;
    final PropertyPanel panel;
    final AlertDialog dialog;
    final AnnotationManager annotationManager;

    DialogDismissListener(PDFView view, PropertyPanel panel, AlertDialog dialog, AnnotationManager annotationManager) {
        this.view = view;
        this.panel = panel;
        this.dialog = dialog;
        this.annotationManager = annotationManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // apply comes before the isModified check, so the check sees whatever apply did; when
        // nothing is modified, commitChanges is skipped.
        this.panel.apply();
        this.dialog.dismiss();
        if(this.annotationManager.isModified()) {
            this.annotationManager.commitChanges();
        }
    }

}
