/*
 * Toolbar submenu for SCanvas drawing: opening resets the selection, edit mode and popups and
 * starts an SCanvasDrawView session, and closing finishes the session and passes its bitmap to the
 * listener.
 */
package udk.android.reader.view.pdf.actions;

import android.graphics.Bitmap;

import udk.android.reader.view.pdf.PDFView;
import udk.android.reader.view.pdf.draw.SCanvasDrawView;
import udk.android.util.SingleResultListener;
import udk.android.util.vo.menu.SubMenu;

final class SCanvasDrawSubMenu extends SubMenu {

	final PDFView view;
	final SingleResultListener listener;

	SCanvasDrawSubMenu(PDFView view,
					 SingleResultListener listener) {

		super();

		this.view = view;
		this.listener = listener;
	}

	@Override
	public final void onOpen() {
		if (view.isViewReady()) {
			view.clearSelection();
			view.exitEditMode();
			view.hidePopups();

			view.getDrawManager().startDraw(SCanvasDrawView.class);
		}
	}

	@Override
	public final void onClose() {
		Bitmap bitmap = view.getDrawManager().finishDraw();
		listener.onResult(bitmap);
	}

	@Override
	public final String getName() {
		// Returns the same name as DrawSubMenu, so a check by name cannot tell the two apart.
		return "TOOLBAR_SUBMENU_DRAW";
	}
}
