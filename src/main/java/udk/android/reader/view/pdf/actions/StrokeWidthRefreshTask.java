/*
 * Runs once the ink note with strokes is committed: exits edit mode when it is active, then turns
 * freehand mode back on.
 */
package udk.android.reader.view.pdf.actions;

final class StrokeWidthRefreshTask implements Runnable {

	final StrokeWidthListener owner;

	StrokeWidthRefreshTask(StrokeWidthListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.owner.view.isEditMode())
			owner.owner.view.exitEditMode();

		owner.owner.view.enterFreehandMode(true);
	}
}
