/*
 * Dialog button handler that adds the text of two edit boxes as a reply on a given annotation. On
 * click it hides the soft keyboard and replaces a blank subject or content with a default. It then
 * asks the manager to add the reply at the annotation's page and index, and runs the callback only
 * when that call returns non-null.
 */
package udk.android.reader.pdf.annotation;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.res.RequestCodes;
import udk.android.util.StringUtil;
import udk.android.util.SystemUtil;

final class AnnotationEditClickListener implements DialogInterface.OnClickListener {
    
    final AnnotationManager manager;
    final EditText subjectEdit;
    final EditText contentEdit;
    final Annotation annotation;
    final Context context;
    final Runnable callback;
    
    AnnotationEditClickListener(AnnotationManager manager, EditText subjectEdit, EditText contentEdit,
        Annotation annotation, Context context, Runnable callback) {

        this.manager = manager;
        this.subjectEdit = subjectEdit;
        this.contentEdit = contentEdit;
        this.annotation = annotation;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int idx) {
    	
    	 // Hide soft
	     SystemUtil.hideSoftInput(subjectEdit.hasFocus() ? subjectEdit : contentEdit, null);
	     
	     String subject = subjectEdit.getText().toString();
	     
	     // An empty subject becomes the device name, so no reply is sent with an empty subject.
	     if (StringUtil.isEmpty(subject)) {
	    	
	         subject = LibConfiguration.deviceName;
	     }

         String content = contentEdit.getText().toString();

         if (StringUtil.isEmpty(content)) {
        	  
             content = RequestCodes.defaultContent;
         } 
	    	 
		 if (manager.addReply(
                   annotation.getPageIndex(), annotation.getIndex(), subject, content, context) != null
               && callback != null) {
		     
		     callback.run();
		 }
    }
}
