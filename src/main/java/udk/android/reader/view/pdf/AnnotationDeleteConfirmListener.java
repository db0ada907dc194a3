package udk.android.reader.view.pdf;

import android.content.DialogInterface;
import android.widget.Toast;

import udk.android.reader.pdf.PDFException;
import udk.android.reader.res.RequestCodes;

final class AnnotationDeleteConfirmListener implements DialogInterface.OnClickListener {

    final AnnotationDeleteDialogRunnable owner;

    AnnotationDeleteConfirmListener(AnnotationDeleteDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            this.owner.annotationManager.deleteAnnotation(this.owner.annotation);
        }
        catch(PDFException e) {
            Toast.makeText(this.owner.view.getContext(), RequestCodes.deleteFailed, 0).show();
        }
    }

}
