package udk.android.util;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Geometry and colour helpers.
 */
public final class GeometryUtil {

	private GeometryUtil() {
	}

	/**
	 * Where target's top left must go, as the view shifts by (target.left - x, target.top - y), so that src lies
	 * in target: target's own corner when src is already inside; src's left or top edge leads when src is larger.
	 */
	public static PointF alignOffset(RectF target, RectF src) {
		float x = src.left < target.left ? src.left : src.right > target.right ? target.left + src.right - target.right : target.left;
		float y = src.top < target.top ? src.top : src.bottom > target.bottom ? target.top + src.bottom - target.bottom : target.top;
		return new PointF(x, y);
	}

	/** An RGB colour with the given alpha (0..255). */
	public static int combine(int rgb, int alpha) {
		return (alpha << 24) | (rgb & 0xFFFFFF);
	}

	/** A copy grown by d on each side. */
	public static RectF expand(RectF r, float d) {
		return new RectF(r.left - d, r.top - d, r.right + d, r.bottom + d);
	}

	/** A copy scaled by the factor about its centre. */
	public static RectF expandRect(RectF r, float scale) {
		float dx = r.width() * (scale - 1) / 2, dy = r.height() * (scale - 1) / 2;
		return new RectF(r.left - dx, r.top - dy, r.right + dx, r.bottom + dy);
	}

	public static int getARGB(int alpha, int red, int green, int blue) {
		return Color.argb(alpha, red, green, blue);
	}

	public static int signum(int value) {
		return Integer.signum(value);
	}

	/** A copy of the rect. */
	public static Rect toRect(Rect rect) {
		return new Rect(rect);
	}
}
