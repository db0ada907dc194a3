/*
 * Lazily built shared red paint for debug text, anti-aliased with 24-pixel text. prepare must run
 * before getPaint, which returns null until then.
 */
package udk.android.reader.debug;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * 디버그 정보를 화면에 쓰는 페인트
 */
public final class DebugPaint {

	private static Paint paint;

	private DebugPaint() {
	}

	public static synchronized void prepare() {
		if (paint == null) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.RED);
			paint.setTextSize(24f);
		}
	}

	public static Paint getPaint() {
		return paint;
	}
}
