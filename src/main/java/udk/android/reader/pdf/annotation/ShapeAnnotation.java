/*
 * Base class for resizable shape annotations that have stroke and fill colours. A shape being
 * drawn by touch keeps its own page-space rectangle: setBounds starts it at the touch point,
 * setBottomRight drags one corner, and normalizeBounds fixes inverted or tiny rectangles.
 * getBounds prefers the stored PDF coordinates over this rectangle, then applies scale and offset.
 * The colour, opacity and width setters keep the stroke and fill paints in step with the
 * superclass values.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Paint;
import android.graphics.RectF;

import udk.android.reader.pdf.PDF;
import udk.android.util.GeometryUtil;

public abstract class ShapeAnnotation extends Annotation {
	private RectF bounds;
	
	private Paint strokePaint;
	private Paint fillPaint;

	public ShapeAnnotation(PDF pdf, int pageIndex, double[] rect) {
		super(pdf, pageIndex, rect);
		
		// The paints exist only when the appearance stream is not used. Every setter checks for
		// null so that it also works when they do not exist.
		if (!usesAppearanceStream()) {
			strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			strokePaint.setStyle(Paint.Style.STROKE);
			
			fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			fillPaint.setStyle(Paint.Style.FILL);
		}
		
		// A fill colour of 0 is fully transparent ARGB, so new shapes start unfilled.
		setFillColor(0);
	}

	@Override
	public boolean usesAppearanceStream() {
		return false;
	}
	
	public void setBounds(float x, float y, float zoom) {
		// Screen coordinates are divided by zoom to get page units. For example, a touch at x 200
		// with zoom 2 stores 100. The rectangle starts with zero size, so setBottomRight and
		// normalizeBounds need this call first.
		bounds = new RectF(x / zoom, y / zoom, x / zoom, y / zoom);
	}

	final Paint getStrokePaint() {
		return strokePaint;
	}
	
	final Paint getFillPaint() {
		return fillPaint;
	}

	@Override
	final public RectF getBounds(float zoom) {
		RectF bounds = null;
		
		if (getCoordinates() != null) {
			bounds = super.getBounds(zoom);
			
		} else if (this.bounds != null) {
			bounds = new RectF(this.bounds);
			GeometryUtil.scale(bounds, zoom);
		}
		
		if (bounds != null) {
			// Scale stretches the shape from its top-left corner. For example, left 10, width 40
			// and scaleX 1.5 give right 70. The offset is applied afterwards, scaled by zoom.
			bounds.right = bounds.left + (bounds.width() * getScaleX());
			bounds.bottom = bounds.top + (bounds.height() * getScaleY());
			
			bounds.offset(getOffsetX() * zoom / 1, getOffsetY() * zoom / 1);
		}

		return bounds;
	}

	@Override
	final public void setOpacity(int opacity) {
		super.setOpacity(opacity);
		
		if (strokePaint != null) {
			// Both colours are read back from the superclass after it applies the opacity, so the
			// paints follow whatever getColor and getFillColor now return.
			strokePaint.setColor(getColor());
		}
		if (fillPaint != null) {
			fillPaint.setColor(getFillColor());
		}
	}

	@Override
	final public void setLineWidth(float lineWidth) {
		super.setLineWidth(lineWidth);
		
		if (strokePaint != null) strokePaint.setStrokeWidth(lineWidth);
	}

	public void setBottomRight(float x, float y, float zoom) {
		// Dragging up or left can put right before left or bottom above top; normalizeBounds swaps
		// these later.
		bounds.right = x / zoom;
		bounds.bottom = y / zoom;
	}

	@Override
	public void setColor(int color) {
		super.setColor(color);

		if (strokePaint != null) strokePaint.setColor(color);
	}

	public void normalizeBounds(float touchX, float touchY, float zoom) {
		if (bounds.right < bounds.left) {
			float tmp = bounds.left;
			bounds.left = bounds.right;
			bounds.right = tmp;
		}
		
		if (bounds.bottom < bounds.top) {
			float tmp = bounds.top;
			bounds.top = bounds.bottom;
			bounds.bottom = tmp;
		}

		// a shape that is too small gets a default size
		if (bounds.width() < 1 && bounds.height() < 1) {
			bounds.right = bounds.left + 50;
			bounds.bottom = bounds.top + 50;
		}
	}
	
	@Override
	final public void setFillColor(int fillColor) {
		super.setFillColor(fillColor);

		if (fillPaint != null) {
			fillPaint.setColor(fillColor);
		}
	}
	
	@Override
	public boolean isResizable() {
		return true;
	}
	
	@Override
	public boolean supportsColor() {
		return true;
	}
	
	@Override
	final public boolean supportsLineWidth() {
		return true;
	}

	@Override
	public boolean supportsFillColor() {
		return true;
	}

	@Override
	public boolean supportsOpacity() {
		return true;
	}
}
