/*
 * Handles OK in the eraser-brush dialog opened by DrawToggleTask and makes the picked brush the
 * draw view's current brush.
 */
package udk.android.reader.view.pdf.actions;

import android.content.DialogInterface;

import udk.android.reader.view.pdf.draw.BrushSelectView;
import udk.android.reader.view.pdf.draw.DrawView;

final class EraserBrushPickedListener
		implements DialogInterface.OnClickListener {

	final DrawToggleTask owner;
	final BrushSelectView brushMenu;
	final DrawView drawView;

	EraserBrushPickedListener(DrawToggleTask owner,
							  BrushSelectView brushMenu, DrawView drawView) {

		this.owner = owner;
		this.brushMenu = brushMenu;
		this.drawView = drawView;
	}

	@Override
	public final void onClick(
			DialogInterface dialog,
			int whichButton) {

		// The selection view applies its choice first, and the brush it then reports becomes
		// current in the draw view.
		brushMenu.applySelection();
		drawView.setCurrentBrush(
				brushMenu.getSelectedBrush());
	}
}
