/*
 * Drawable for the toolbar strip: it fills a rounded rectangle over its bounds and then strokes an
 * outline; alpha and the colour filter are applied to both paints.
 */
package udk.android.reader.view.pdf.actions;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import udk.android.util.SystemUtil;

/** 항목 줄의 배경: 둥근 사각형을 채우고 테를 두른다. */
final class SubMenuBackground extends Drawable {

	final SubMenuLayout layout;
	final Paint fillPaint;
	final Paint strokePaint;

	SubMenuBackground(SubMenuLayout layout, Paint fillPaint, Paint strokePaint) {
		this.layout = layout;
		this.fillPaint = fillPaint;
		this.strokePaint = strokePaint;
	}

	@Override
	public final void draw(Canvas canvas) {
		// The corner radius is 5 dip, converted to pixels on every draw so it follows the display
		// density of the layout's context.
		float radius = SystemUtil.dipToPixel(layout.getContext(), 5);
		RectF r = new RectF(getBounds());
		canvas.drawRoundRect(r, radius, radius, fillPaint);
		// Insetting by half a pixel keeps a thin stroke, which is centred on the path, inside the
		// bounds instead of clipped at the edge.
		r.inset(0.5f, 0.5f);
		canvas.drawRoundRect(r, radius, radius, strokePaint);
	}

	@Override
	public final void setAlpha(int alpha) {
		fillPaint.setAlpha(alpha);
		strokePaint.setAlpha(alpha);
	}

	@Override
	public final void setColorFilter(ColorFilter filter) {
		fillPaint.setColorFilter(filter);
		strokePaint.setColorFilter(filter);
	}

	@Override
	public final int getOpacity() {
		// Reports TRANSLUCENT because the rounded corners leave part of the bounds uncovered.
		return PixelFormat.TRANSLUCENT;
	}
}
