/*
 * Background half of adding a note: it calls the manager and records success in the holder, which
 * AddAnnotationCallback then reads on the UI thread.
 */
package udk.android.reader.pdf.annotation;

import udk.android.util.BooleanHolder;

/**
 * Adds a text note at a point (in the background for AnnotationManager.showAddDialog); the holder tells
 * whether it was added.
 */
final class AddAnnotationTask implements Runnable {

	final AnnotationManager owner;
	final BooleanHolder holder;
	final String contents;
	final int page;
	final float zoom;
	final int x;
	final int y;

	AddAnnotationTask(AnnotationManager owner, BooleanHolder holder, String contents, int page, float zoom, int x,
			int y) {
		this.owner = owner;
		this.holder = holder;
		this.contents = contents;
		this.page = page;
		this.zoom = zoom;
		this.x = x;
		this.y = y;
	}

	@Override
	public final void run() {
		// The note is added with null as the second argument; a non-null return counts as added
		// and null as failed.
		holder.value = owner.addTextNote(contents, null, page, zoom, x, y) != null;
	}
}
