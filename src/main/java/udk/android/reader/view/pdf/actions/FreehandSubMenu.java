/*
 * Toolbar submenu for freehand ink: opening clears the selection, edit mode and popups and turns
 * freehand mode on, and closing commits the pending ink note if it has strokes and cancels it
 * otherwise.
 */
package udk.android.reader.view.pdf.actions;

import udk.android.reader.pdf.annotation.AnnotationManager;
import udk.android.reader.pdf.annotation.InkAnnotation;
import udk.android.reader.view.pdf.PDFView;
import udk.android.util.vo.menu.SubMenu;

final class FreehandSubMenu extends SubMenu {

	final PDFView view;
	final AnnotationManager manager;

	FreehandSubMenu(PDFView view,
					   AnnotationManager manager) {

		super();

		this.view = view;
		this.manager = manager;
	}

	@Override
	public final void onOpen() {
		if (view.isViewReady()) {
			view.clearSelection();
			view.exitEditMode();
			view.hidePopups();

			view.enterFreehandMode(true);
		}
	}

	@Override
	public final void onClose() {
		InkAnnotation pendingInkNote = manager
				.getPendingNote();
		// cancelInk also receives null when no note is pending, and an empty note is cancelled
		// instead of saved.
		if (pendingInkNote == null ||
				!pendingInkNote.hasStrokes())
			view.cancelInk(pendingInkNote);
		else
			view.commitInk(pendingInkNote);
	}

	@Override
	public final String getName() {
		return "TOOLBAR_SUBMENU_FREEHAND";
	}
}
