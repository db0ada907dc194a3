/*
 * Tells the current draw view to switch to erasing by calling onErase, and the cast throws
 * ClassCastException unless that view is an SCanvasDrawView.
 */
package udk.android.reader.view.pdf.actions;

import udk.android.reader.view.pdf.PDFView;
import udk.android.reader.view.pdf.draw.SCanvasDrawView;

final class EraseSelectTask implements Runnable {

	final PDFView view;

	EraseSelectTask(PDFView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		((SCanvasDrawView)
				view.getDrawManager().getDrawView()).onErase();
	}
}
