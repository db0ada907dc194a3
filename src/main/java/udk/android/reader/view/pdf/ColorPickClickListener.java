/*
 * Opens the color picker dialog for a property panel when its view is clicked. The dialog starts
 * from the panel's current border color.
 */
package udk.android.reader.view.pdf;

import android.content.Context;
import android.view.View;

import udk.android.reader.res.RequestCodes;
import udk.android.reader.env.LibConfiguration;
import udk.android.util.GeometryUtil;
import udk.android.widget.ColorPickerDialog;

final class ColorPickClickListener implements View.OnClickListener {
	
	final PropertyPanel parent;
	final Context context;
	final String title;
	
	ColorPickClickListener(PropertyPanel parent, Context context, String title) {
		this.parent = parent;
		this.context = context;
		this.title = title;
	}

	@Override
	public final void onClick(View view) {
		// The picked color comes back through a ColorPickedListener that wraps this listener,
		// which lets it reach the panel. The border color also feeds the picker option.
		ColorPickerDialog.show(context, parent.borderPaint.getColor(), new ColorPickedListener(this), title,
			RequestCodes.colorPick, LibConfiguration.getColorPickerDir(context),
			false, GeometryUtil.colorPickerOption(parent.borderPaint.getColor()));
	}
	
}
