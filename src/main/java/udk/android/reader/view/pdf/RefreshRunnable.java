/*
 * Reloads the adapter's annotations for its page from the annotation manager, then invalidates the
 * adapter so attached views rebuild.
 */
package udk.android.reader.view.pdf;

final class RefreshRunnable implements Runnable {
	
	final AnnotationListAdapter parent;
	
	RefreshRunnable(AnnotationListAdapter parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		this.parent.annotations = this.parent.pdf.getAnnotationManager().getPageAnnotations(this.parent.pageIndex);
		this.parent.notifyDataSetInvalidated();
	}
	
}
