/*
 * Dialog item handler for a reply annotation's menu. It maps the clicked position to a label. The
 * note label opens the edit dialog with the same callback. The delete label removes the annotation
 * from the PDF. Any other label does nothing.
 */
package udk.android.reader.pdf.annotation;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.res.RequestCodes;

final class AnnotationMenuClickListener implements DialogInterface.OnClickListener {
    
    final AnnotationManager manager;
    final List labels;
    final Context context;
    final ReplyAnnotation annotation;
    final Runnable callback;
    
    AnnotationMenuClickListener(AnnotationManager manager, List labels, Context context,
        ReplyAnnotation annotation, Runnable callback) {

        this.manager = manager;
        this.labels = labels;
        this.context = context;
        this.annotation = annotation;
        this.callback = callback;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int idx) {
    
        // The labels list must hold Strings in the same order as the dialog items, because idx
        // indexes it directly. A non-String entry throws ClassCastException.
        String label = (String) labels.get(idx);

        if (label.equals(RequestCodes.LABEL_NOTE)) {

            manager.showEditDialog(context, annotation, callback);

        } else if (label.equals(RequestCodes.LABEL_DELETE)) {
            
            manager.pdf.removeFromPdf(annotation);
            
            // The document refresh runs only when refreshOnAnnotationChange is set. The callback runs after
            // deletion either way.
            if (LibConfiguration.refreshOnAnnotationChange) {
                
                manager.refreshDocument();
            }
            
            if (callback != null) {

                callback.run();
            }
        }
    }
}
