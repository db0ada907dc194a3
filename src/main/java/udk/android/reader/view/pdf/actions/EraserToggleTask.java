/*
 * Switches the draw view from its eraser brush back to its draw brush, or, when a draw brush is
 * already current, opens a dialog to pick one of the available draw brushes.
 */
package udk.android.reader.view.pdf.actions;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ScrollView;

import udk.android.reader.res.RequestCodes;
import udk.android.reader.view.pdf.PDFView;
import udk.android.reader.view.pdf.draw.BrushSelectView;
import udk.android.reader.view.pdf.draw.DrawView;
import udk.android.util.SystemUtil;
import udk.android.util.vo.menu.MenuItem;

final class EraserToggleTask implements Runnable {

	final PDFView view;
	final MenuItem drawItem;
	final MenuItem eraserItem;
	final Context context;

	EraserToggleTask(
			PDFView view, MenuItem drawItem, MenuItem eraserItem, Context context) {

		this.view = view;
		this.drawItem = drawItem;
		this.eraserItem = eraserItem;
		this.context = context;
	}

	@Override
	public final void run() {
		DrawView drawView = (DrawView)
				view.getDrawManager().getDrawView();

		// Check marks are read back from the draw view after the switch, which keeps the menu in
		// step with the view.
		if (drawView.isCurrentEraserBrush()) {
			drawView.changeToDrawBrush();

			drawItem.setChecked(drawView.isCurrentDrawBrush());
			eraserItem.setChecked(drawView.isCurrentEraserBrush());
		} else {
			// The dialog is built from the draw brushes and the current brush; OK hands the pick
			// to BrushPickedListener, and Cancel, having a null listener, just closes it.
			BrushSelectView menu = new BrushSelectView(context,
					drawView.getAvailableDrawBrushes(),
					drawView.getCurrentBrush());

			ScrollView scrollPanel = new ScrollView(context);
			scrollPanel.addView(menu);
			// The white backdrop is applied only when the theme calls for it.
			if (SystemUtil.needWhiteBackgroundForTheme(context))
				scrollPanel.setBackgroundColor(0xFFFFFFFF);

			AlertDialog.Builder builder = new AlertDialog.Builder(context)
					.setTitle(RequestCodes.SELECT_BRUSH).setView(scrollPanel)
					.setPositiveButton(RequestCodes.OK,
							new BrushPickedListener(this, menu, drawView))
					.setNegativeButton(RequestCodes.CANCEL, null);
			builder.show();
		}
	}
}
