package udk.android.util;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Geometry and colour helpers.
 */
public final class GeometryUtil {

	/** Angles of the page curl's fold line are measured from this (radians). */
	public static final double BASE_ANGLE = Math.PI;
	public static final double PI = Math.PI;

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

	/** The colour picker's alpha for a colour: the colour's own (0..255). */
	public static int colorPickerOption(int color) {
		return color >>> 24;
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

	/** Where the line through origin at the angle (radians) meets the line through a and b. */
	public static PointF intersectAtAngle(PointF a, PointF b, PointF origin, double angle) {
		return intersectLines(a, b, origin, new PointF((float) (origin.x + Math.cos(angle)), (float) (origin.y + Math.sin(angle))));
	}

	public static PointF intersectLine(PointF a, PointF b, PointF origin, double angle) {
		return intersectAtAngle(a, b, origin, angle);
	}

	/** Where the line through a and b meets the line through c and d (infinite when they are parallel). */
	public static PointF intersectLines(PointF a, PointF b, PointF c, PointF d) {
		double d1x = b.x - a.x, d1y = b.y - a.y, d2x = d.x - c.x, d2y = d.y - c.y;
		double t = ((c.x - a.x) * d2y - (c.y - a.y) * d2x) / (d1x * d2y - d1y * d2x);
		return new PointF((float) (a.x + t * d1x), (float) (a.y + t * d1y));
	}

	public static PointF midpoint(PointF a, PointF b) {
		return new PointF((a.x + b.x) / 2, (a.y + b.y) / 2);
	}

	/** The page index of a display profile: its bits 16 and up (zoom index in bits 8..15, rotation index in 0..7). */
	public static int pageIndexOf(int profile) {
		return profile >>> 16;
	}

	/** The foot of the perpendicular from p on the line through a and b. */
	public static PointF projectOnLine(PointF a, PointF b, PointF p) {
		double dx = b.x - a.x, dy = b.y - a.y;
		double t = ((p.x - a.x) * dx + (p.y - a.y) * dy) / (dx * dx + dy * dy);
		return new PointF((float) (a.x + t * dx), (float) (a.y + t * dy));
	}

	public static int getARGB(int alpha, int red, int green, int blue) {
		return Color.argb(alpha, red, green, blue);
	}

	public static int signum(int value) {
		return Integer.signum(value);
	}

	/** The colour made opaque. */
	public static int stripAlpha(int color) {
		return 0xFF000000 | color;
	}

	/** A copy of the rect. */
	public static Rect toRect(Rect rect) {
		return new Rect(rect);
	}

	public static float distance(PointF a, PointF b) {
		return distanceBetween(a.x, a.y, b.x, b.y);
	}

	public static float distanceBetween(float x1, float y1, float x2, float y2) {
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}

	/** The scale that fits src into dst keeping its proportions. */
	public static float getFitScale(RectF src, RectF dst) {
		return Math.min(dst.width() / src.width(), dst.height() / src.height());
	}

	/** size 가 max 안에 들도록 줄이는 비율 (늘리지는 않는다) */
	public static float getFitRatio(PointF size, PointF max) {
		return Math.min(1f, Math.min(max.x / size.x, max.y / size.y));
	}

	/** A copy grown by d on each side (shrunk when d is negative). */
	public static RectF inflate(RectF r, float d) {
		return expand(r, d);
	}

	/** A copy shrunk by d on each side (grown when d is negative). */
	public static RectF inset(RectF r, float d) {
		return expand(r, -d);
	}

	public static RectF insetRect(RectF r, float d) {
		return inset(r, d);
	}

	/** Turns the rect in place about the origin by the angle in degrees, keeping its size. */
	public static void rotateRect(RectF r, float degrees) {
		double a = Math.toRadians(degrees);
		float cx = r.centerX(), cy = r.centerY();
		float x = (float) (cx * Math.cos(a) - cy * Math.sin(a)), y = (float) (cx * Math.sin(a) + cy * Math.cos(a));
		r.offset(x - cx, y - cy);
	}

	/** The rotation index of a display profile (see pageIndexOf). */
	public static int rotationIndexOf(int profile) {
		return profile & 0xFF;
	}

	/** Multiplies the rect's edges in place. */
	public static void scale(RectF r, float f) {
		r.set(r.left * f, r.top * f, r.right * f, r.bottom * f);
	}

	/** A copy scaled about its centre. */
	public static RectF scaleRect(RectF r, float f) {
		return new RectF(r.centerX() - r.width() * f / 2, r.centerY() - r.height() * f / 2, r.centerX() + r.width() * f / 2,
				r.centerY() + r.height() * f / 2);
	}

	public static double toDegrees(double radians) {
		return Math.toDegrees(radians);
	}

	/** The colour with the given alpha (0..255). */
	public static int withAlpha(int color, int alpha) {
		return combine(color, alpha);
	}

	/** The zoom index of a display profile (see pageIndexOf). */
	public static int zoomIndexOf(int profile) {
		return (profile >>> 8) & 0xFF;
	}
}
