/*
 * Handles a pick in the icon list dialog. It shows the chosen icon's name, and a bitmap of it
 * tinted with the panel's icon color, in the owning property panel.
 */
package udk.android.reader.view.pdf;

import android.content.DialogInterface;

import udk.android.reader.pdf.annotation.IconAnnotation;
import udk.android.reader.pdf.annotation.ShapeBitmapCache;

final class IconPickerItemListener implements DialogInterface.OnClickListener {
	
	final IconPickerRunnable parent;
	
	IconPickerItemListener(IconPickerRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which indexes iconNames, the same array the dialog lists, so each position maps to the
		// name shown.
		String iconName = IconAnnotation.iconNames[which];
		this.parent.parent.iconNameView.setText(iconName);
		this.parent.parent.iconImageView.setImageBitmap(ShapeBitmapCache.getInstance().getTintedBitmap(iconName, this.parent.parent.iconColorPaint.getColor()));
	}
	
}
