/*
 * Shows a dialog that lists every icon name for a property panel. The pick is handled by an
 * IconPickerItemListener, which reaches the panel through this runnable's parent field.
 */
package udk.android.reader.view.pdf;

import android.app.AlertDialog;
import android.content.Context;

import udk.android.reader.pdf.annotation.IconAnnotation;

final class IconPickerRunnable implements Runnable {
	
	final PropertyPanel parent;
	final Context context;
	
	IconPickerRunnable(PropertyPanel parent, Context context) {
		this.parent = parent;
		this.context = context;
	}
	
	@Override
	public final void run() {
		new AlertDialog.Builder(context)
			.setItems(IconAnnotation.iconNames,
				new IconPickerItemListener(this)).create().show();
	}
	
}
