/*
 * One process-wide instance draws a quiz mark bitmap on the first request for its name and keeps
 * it for later calls. Unknown names return null and are never stored.
 */
package udk.android.reader.resources.images;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.HashMap;
import java.util.Map;

/**
 * The reader's images by name, drawn once: placeholders, one solid shape each (quiz_markRight a green circle,
 * quiz_markWrong a red square, quiz_rightOption a blue diamond). Null for other names.
 */
public final class ImageCache {

	private static final ImageCache INSTANCE = new ImageCache();
	private static final int SIZE = 48;

	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	private ImageCache() {
	}

	public static ImageCache getInstance() {
		return INSTANCE;
	}

	/**
	 * Synchronized so the map is never read and written from two threads at once; returned bitmaps
	 * are shared, so callers must not change or recycle them.
	 */
	public synchronized Bitmap getBitmap(String name) {
		Bitmap bitmap = bitmaps.get(name);
		// A null draw result is not stored, so every request for an unknown name draws again and
		// returns null again.
		if (bitmap == null && (bitmap = draw(name)) != null)
			bitmaps.put(name, bitmap);
		return bitmap;
	}

	private static Bitmap draw(String name) {
		// Allocated before the name is checked, so for an unknown name the else branch drops it.
		Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if ("quiz_markRight".equals(name)) {
			paint.setColor(0xFF2E9E3E);
			// The radius is half the size, so the circle touches all four edges.
			canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);
		} else if ("quiz_markWrong".equals(name)) {
			paint.setColor(0xFFD83030);
			canvas.drawRect(0, 0, SIZE, SIZE, paint);
		} else if ("quiz_rightOption".equals(name)) {
			paint.setColor(0xFF3060D8);
			Path diamond = new Path();
			// Vertices sit at the midpoints of the four edges: (24,0), (48,24), (24,48), (0,24).
			diamond.moveTo(SIZE / 2f, 0);
			diamond.lineTo(SIZE, SIZE / 2f);
			diamond.lineTo(SIZE / 2f, SIZE);
			diamond.lineTo(0, SIZE / 2f);
			diamond.close();
			canvas.drawPath(diamond, paint);
		} else {
			return null;
		}
		return bitmap;
	}
}
