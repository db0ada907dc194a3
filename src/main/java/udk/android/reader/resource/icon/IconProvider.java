/*
 * Lazily draws and caches menu icons in one process-wide instance; only the name "back" yields an
 * icon, while getColorBitmap makes an uncached colour swatch.
 */
package udk.android.reader.resource.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.HashMap;
import java.util.Map;

/**
 * The menus' icons by name, drawn once: placeholders, one solid shape each ("back" a grey triangle pointing
 * left). Null for other names.
 */
public final class IconProvider {

	private static final IconProvider INSTANCE = new IconProvider();
	/**
	 * Edge in pixels of every bitmap made here, regardless of screen density.
	 */
	private static final int SIZE = 48;

	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	private IconProvider() {
	}

	public static IconProvider getInstance() {
		return INSTANCE;
	}

	/** A square swatch of the colour (a new bitmap each time). */
	public Bitmap getColorBitmap(int color) {
		Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		// Fills every pixel with the ARGB colour; each call allocates a new 48×48 bitmap that the
		// caller owns.
		bitmap.eraseColor(color);
		return bitmap;
	}

	/**
	 * Synchronized so two threads asking at once don't both draw and store; the cached bitmap is
	 * shared, so callers must not draw into or recycle it.
	 */
	public synchronized Bitmap getBitmap(String name) {
		// Checked before the cache so other names return null without allocating anything.
		if (!"back".equals(name))
			return null;
		Bitmap bitmap = bitmaps.get(name);
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(0xFF707070);
			Path arrow = new Path();
			// The path runs from the top-right corner to the middle of the left edge and on to the
			// bottom-right, so the point faces left.
			arrow.moveTo(SIZE, 0);
			arrow.lineTo(0, SIZE / 2f);
			arrow.lineTo(SIZE, SIZE);
			arrow.close();
			new Canvas(bitmap).drawPath(arrow, paint);
			bitmaps.put(name, bitmap);
		}
		return bitmap;
	}
}
