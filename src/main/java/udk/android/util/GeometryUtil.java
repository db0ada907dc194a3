package udk.android.util;

/**
 * Geometry and colour helpers.
 */
public final class GeometryUtil {

	private GeometryUtil() {
	}

	/** An RGB colour with the given alpha (0..255). */
	public static int combine(int rgb, int alpha) {
		return (alpha << 24) | (rgb & 0xFFFFFF);
	}
}
