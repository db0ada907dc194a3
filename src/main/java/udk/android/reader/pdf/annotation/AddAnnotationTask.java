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
	final float x;
	final int y;
	final int densityDpi;

	AddAnnotationTask(AnnotationManager owner, BooleanHolder holder, String contents, int page, float x, int y,
			int densityDpi) {
		this.owner = owner;
		this.holder = holder;
		this.contents = contents;
		this.page = page;
		this.x = x;
		this.y = y;
		this.densityDpi = densityDpi;
	}

	@Override
	public final void run() {
		holder.value = owner.addFreeTextAnnotation(contents, null, page, x, y, densityDpi) != null;
	}
}
