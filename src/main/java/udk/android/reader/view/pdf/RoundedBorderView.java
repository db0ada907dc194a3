/*
 * Draws a w by h rounded rectangle twice. The panel's shadow paint goes first with a radius one
 * pixel larger, then the border paint is drawn on top at 5 dp.
 */
package udk.android.reader.view.pdf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import udk.android.util.SystemUtil;

final class RoundedBorderView extends View {
	
	final PropertyPanel parent;
	final int w, h;
	final Context context;
	
	RoundedBorderView(PropertyPanel parent, Context context, int w, int h, Context context2) {
		// The superclass gets the first context, while the radius conversion in onDraw uses the
		// second one.
		super(context);
		this.parent = parent;
		this.w = w;
		this.h = h;
		this.context = context2;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		canvas.drawRoundRect(new RectF(0, 0, w, h), SystemUtil.dipToPixel(context, 5) + 1, SystemUtil.dipToPixel(context, 5) + 1, parent.shadowPaint);
		canvas.drawRoundRect(new RectF(0, 0, w, h), SystemUtil.dipToPixel(context, 5), SystemUtil.dipToPixel(context, 5), parent.borderPaint);
	}
	
}
