/*
 * Toolbar submenu for bitmap drawing: opening starts a DrawView session and syncs the draw and
 * eraser check marks, and closing ends the session and hands the resulting bitmap to the listener.
 */
package udk.android.reader.view.pdf.actions;

import android.graphics.Bitmap;

import udk.android.reader.view.pdf.PDFView;
import udk.android.reader.view.pdf.draw.DrawView;
import udk.android.util.SingleResultListener;
import udk.android.util.vo.menu.MenuItem;
import udk.android.util.vo.menu.SubMenu;

final class DrawSubMenu extends SubMenu {

	final PDFView view;
	final MenuItem drawItem;
	final MenuItem eraserItem;
	final SingleResultListener listener;

	DrawSubMenu(PDFView view,
				   MenuItem drawItem, MenuItem eraserItem, SingleResultListener listener) {

		super();

		this.view = view;
		this.drawItem = drawItem;
		this.eraserItem = eraserItem;
		this.listener = listener;
	}

	@Override
	public final void onOpen() {
		if (view.isViewReady()) {
			view.clearSelection();
			view.exitEditMode();
			view.hidePopups();

			// Check marks are synced only when startDraw reports success, and the cast relies on
			// the draw view being the DrawView class just requested.
			if (view.getDrawManager().startDraw(DrawView.class)) {
				DrawView drawView = (DrawView)
						view.getDrawManager().getDrawView();

				drawItem.setChecked(drawView.isCurrentDrawBrush());
				eraserItem.setChecked(drawView.isCurrentEraserBrush());
			}
		}
	}

	@Override
	public final void onClose() {
		Bitmap bitmap = view.getDrawManager().finishDraw();
		// The listener gets finishDraw's result as is, so any null check is up to the listener.
		listener.onResult(bitmap);
	}

	@Override
	public final String getName() {
		return "TOOLBAR_SUBMENU_DRAW";
	}
}
