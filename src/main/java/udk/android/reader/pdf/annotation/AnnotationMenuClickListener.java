package udk.android.reader.pdf.annotation;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.res.RequestCodes;

final class AnnotationMenuClickListener implements DialogInterface.OnClickListener {
    
    final AnnotationManager menu;
    final List labels;
    final Context context;
    final ReplyAnnotation annotation;
    final Runnable callback;
    
    AnnotationMenuClickListener(AnnotationManager menu, List labels, Context context,
        ReplyAnnotation annotation, Runnable callback) {

        this.menu = menu;
        this.labels = labels;
        this.context = context;
        this.annotation = annotation;
        this.callback = callback;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int idx) {
    
        // idx indexes labels, so labels must list items in the dialog's order. A label matching
        // neither edit nor delete does nothing.
        String label = (String) labels.get(idx);

        if (label.equals(RequestCodes.LABEL_NOTE)) {

            menu.showEditDialog(context, (Annotation)annotation, callback);

        } else if (label.equals(RequestCodes.LABEL_DELETE)) {
            
            menu.pdf.removeFromPdf(annotation);
            
            // The document refresh runs only when refreshOnAnnotationChange is set. The callback runs after
            // deletion either way.
            if (LibConfiguration.refreshOnAnnotationChange) {
                
                menu.refreshDocument();
            }
            
            if (callback != null) {

                callback.run();
            }
        }
    }
}
