/*
 * UI-thread half of adding a note, run after AddAnnotationTask has written its result into the
 * shared holder.
 */
package udk.android.reader.pdf.annotation;

import udk.android.util.BooleanHolder;

/**
 * After AddAnnotationTask (on the UI thread): a note that was added is drawn.
 */
final class AddAnnotationCallback implements Runnable {

	final AnnotationManager owner;
	final BooleanHolder holder;

	AddAnnotationCallback(AnnotationManager owner, BooleanHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public final void run() {
		// Only an explicit true redraws; a holder still at null or set to false leaves the
		// document as it is.
		if (Boolean.TRUE.equals(holder.value))
			owner.refreshDocument();
	}
}
