/*
 * Lazily builds three shared Paint objects through one instance from getInstance. Each paint is
 * created on its first request and the same object is returned after that, so a change made by one
 * caller affects every later user.
 */
package udk.android.reader.view.pdf;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import udk.android.reader.env.LibConfiguration;
import udk.android.util.GeometryUtil;

/**
 * Simple pooling for paint
 * 
 */
public final class PaintCache {

	private static PaintCache instance;

	private Paint fillPaint;
	private Paint strokePaint;
	private Paint shadowPaint;

	private PaintCache() {
	}

	public final static PaintCache getInstance() {
		if (instance == null) {
			instance = new PaintCache();
		}
		return instance;
	}

	public final Paint getFillPaint() {
		if (this.fillPaint == null) {
			this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

			this.fillPaint.setStyle(Paint.Style.FILL);
			// The first color component is 255 minus handleSize and the other three are 255; a
			// handleSize of 55 gives 200.
			this.fillPaint.setColor(GeometryUtil.getARGB(255 - LibConfiguration.handleSize, 255, 255, 255));
		}
		return this.fillPaint;
	}

	public final Paint getStrokePaint() {
		if (this.strokePaint == null) {
			this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

			this.strokePaint.setStyle(Paint.Style.STROKE);
			this.strokePaint.setStrokeWidth(1f);
			this.strokePaint.setColor(-13421773);
		}
		return this.strokePaint;
	}

	public final Paint getShadowPaint() {
		if (this.shadowPaint == null) {
			this.shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

			// The gradient runs vertically over the first 20 pixels to color 0, and CLAMP keeps
			// the end color beyond that.
			this.shadowPaint.setShader(new LinearGradient(0, 0, 0, 20, -1728053248, 0, Shader.TileMode.CLAMP));
		}
		return this.shadowPaint;
	}

}
