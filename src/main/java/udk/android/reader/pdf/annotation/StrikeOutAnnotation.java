/*
 * Strike-out markup that turns each text quad into a thin bar across the middle of the line.
 * setQuads builds one segment per quad in unzoomed device space, with an origin, an angle and a
 * local path. draw then replays each segment with translate, scale and rotate for the current
 * contentSizeRatio.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.unidocs.commonlib.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import udk.android.reader.res.RequestCodes;
import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.text.TextLine;
import udk.android.util.GeometryUtil;

//
// StrikeOut 주석.
//
public final class StrikeOutAnnotation extends MarkupAnnotation {
	
	/**
	 * Filled only by setQuads with a non-null list, and draw iterates it without a null check.
	 */
	private List<UnderlineSegment> segments;
	
	public StrikeOutAnnotation(PDF pdf, int pageZeroBasedPageNo, double[] rect, List<TextLine> quads) {
		super(pdf, pageZeroBasedPageNo, rect, quads);
	}

	@Override
	public final boolean isFilled() {
		return false;
	}
	
	@Override
	public final boolean isMarkup() {
		return true;
	}
	
	@Override
	public final void draw(Canvas canvas, float contentSizeRatio) {
		List<TextLine> quads = getQuads();
		// With null or empty quads nothing is drawn, even if older segments remain.
		if (CollectionUtil.isEmpty(quads))
			return;
		
		Paint paint = getPaint();
			
		for (UnderlineSegment segment : this.segments) {			
			canvas.save();
			// The origin is scaled by hand, because the translate runs before canvas.scale takes
			// effect.
			canvas.translate(segment.getX() * contentSizeRatio, segment.getY() * contentSizeRatio);
			canvas.scale(contentSizeRatio, contentSizeRatio);
			// Rotation comes after scaling, so the path's x axis follows the text baseline from p1
			// towards p2.
			canvas.rotate(segment.getAngle());
			canvas.drawPath(segment.getPath(), paint);
			canvas.restore();
		}
	}
	
	@Override
	public final void setQuads(List<TextLine> quads) {
		super.setQuads(quads);
		// A null list keeps the previous segments unchanged.
		if (quads != null) {
			List<UnderlineSegment> segments = new ArrayList<UnderlineSegment>();

			for (TextLine quad : quads) {
				double[] quadrilateral = quad.getQuadPoints();
				// Converted at scale 1.0, so the segments hold zoom-free coordinates that draw
				// scales later.
				int[] points = getPdf().toDevicePoints(getPage(), 1.0f, quadrilateral);
				
				PointF p1 = new PointF(points[0], points[1]);
				PointF p2 = new PointF(points[2], points[3]);
				PointF p3 = new PointF(points[4], points[5]);
				
				// atan2 gives radians, which are turned into degrees below because canvas.rotate
				// takes degrees.
				double angle = Math.atan2(p2.y - p1.y, p2.x - p1.x);
				float width = GeometryUtil.distance(p1, p2);
				float height = GeometryUtil.distance(p1, p3);
				float strokeWidth = height / 10.0f;		// 상황에 따라, 선을 적당히 두껍게~
				
				// Centres the bar on half the height: with height 20 and stroke 2 it runs from y 9
				// to y 11 and spans the whole quad width.
				RectF rect = new RectF(0, height / 2.0f - strokeWidth / 2.0f, width, height / 2.0f + strokeWidth / 2.0f);
				
				Path path = new Path();
				path.addRect(rect, Path.Direction.CW);
				
				UnderlineSegment underlineSegment = new UnderlineSegment(this);
				underlineSegment.setAngle((float) GeometryUtil.toDegrees(angle));
				underlineSegment.setX(p1.x);
				underlineSegment.setY(p1.y);
				underlineSegment.setPath(path);
				
				segments.add(underlineSegment);
			}
			
			this.segments = segments;
		}
	}
	
	@Override
	public final String getTypeName() {
		return RequestCodes.STRIKE_OUT_LABEL;
	}

	@Override
	public final String getSubtype() {
		return "StrikeOut";
	}
	
}
