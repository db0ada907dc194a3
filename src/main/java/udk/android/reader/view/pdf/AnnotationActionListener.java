/*
 * Click handler for one reply annotation in an annotation list. It keeps the adapter, context,
 * reply and completion callback from construction and passes them to the annotation manager's note
 * menu on every click.
 */
package udk.android.reader.view.pdf;

import android.content.Context;
import android.view.View;

import udk.android.reader.pdf.annotation.ReplyAnnotation;

final class AnnotationActionListener implements View.OnClickListener {
	
	final AnnotationListAdapter parent;
	final Context context;
	final ReplyAnnotation replyAnnotation;
	final Runnable onDone;
	
	AnnotationActionListener(AnnotationListAdapter parent, Context context, ReplyAnnotation replyAnnotation, Runnable onDone) {
		this.parent = parent;
		this.context = context;
		this.replyAnnotation = replyAnnotation;
		this.onDone = onDone;
	}

	@Override
	public final void onClick(View v) {
		parent.pdf.getAnnotationManager().showNoteMenu(context, replyAnnotation, onDone);
	}
	
}
