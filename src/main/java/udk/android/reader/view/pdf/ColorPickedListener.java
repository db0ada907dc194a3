/*
 * Color-picker callback created by a ColorPickClickListener. The picked color is set on both
 * paints of the owner's PropertyPanel and the color swatch is redrawn. When the panel has an icon
 * view, the icon is replaced by the cached icon bitmap tinted with that color.
 */
package udk.android.reader.view.pdf;

import udk.android.reader.pdf.annotation.ShapeBitmapCache;
import udk.android.widget.ColorPickListener;

/** 고른 색을 속성 편집기의 색 칸(과 아이콘)에 입힌다. */
final class ColorPickedListener implements ColorPickListener {

	final ColorPickClickListener owner;

	ColorPickedListener(ColorPickClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onColorPicked(int color) {
		PropertyPanel panel = owner.parent;
		panel.borderPaint.setColor(color);
		panel.iconColorPaint.setColor(color);
		panel.colorView.invalidate();
		// The icon view can be null; then only the paints and the swatch change.
		if (panel.iconImageView != null)
			panel.iconImageView.setImageBitmap(ShapeBitmapCache.getInstance().getTintedBitmap(panel.getIconName(), color));
	}
}
