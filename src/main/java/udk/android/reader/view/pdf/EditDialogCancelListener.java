/*
 * Cancel listener for the annotation properties dialog. It does nothing, so none of the panel's
 * values reach the annotation.
 */
package udk.android.reader.view.pdf;

import android.content.DialogInterface;

final class EditDialogCancelListener implements DialogInterface.OnClickListener {

    final AnnotationEditDialogRunnable owner;

    EditDialogCancelListener(AnnotationEditDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }

}
