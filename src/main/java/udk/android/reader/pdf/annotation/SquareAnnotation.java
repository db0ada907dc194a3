/*
 * Rectangle shape annotation that paints an optional fill and then a border stroke around its
 * content area, using the parent's paints and border width.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Canvas;
import android.graphics.RectF;

import udk.android.reader.res.RequestCodes;
import udk.android.reader.pdf.PDF;
import udk.android.util.GeometryUtil;

//
// Square 주석.
//
public final class SquareAnnotation extends ShapeAnnotation {

	public SquareAnnotation(PDF pdf, int pageZeroBasedPageNo, double[] rect) {
		super(pdf, pageZeroBasedPageNo, rect);
	}
	
	// 테두리 선은 외곽선의 중앙을 기준으로 그린다. (선 두께의 절반만큼 Offset)
	@Override
	public final void draw(Canvas canvas, float contentSizeRatio) {
		// The rect is taken at ratio 1.0, and the canvas scale applies contentSizeRatio, so the
		// fill and stroke offsets scale along with it.
		RectF contentAreaRect = getContentAreaRect(1.0f);		
		if (contentAreaRect == null)
			return;
		
		canvas.save();
		canvas.scale(contentSizeRatio, contentSizeRatio);
		
		if (isFillEnabled()) {
			// The fill gets a negative inset of the whole border width, for example -4 for a
			// border of 4, against -2 for the stroke.
			canvas.drawRect(GeometryUtil.insetRect(contentAreaRect, 0.0f - getBorderWidth()), getFillPaint());
		}
		
		// The stroke is drawn after the fill so that it stays on top.
		canvas.drawRect(GeometryUtil.insetRect(contentAreaRect, 0.0f - getBorderWidth() / 2.0f), getStrokePaint());
		canvas.restore();
	}
	
	@Override
	public final String getTypeName() {
		return RequestCodes.SQUARE_LABEL;
	}

	@Override
	public final String getSubtype() {
		return "Square";
	}
	
}
