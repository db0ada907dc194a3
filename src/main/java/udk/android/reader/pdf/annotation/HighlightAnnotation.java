/*
 * Draws a text highlight as one rounded bar per text line, with the paint set to DARKEN blending
 * so the page stays visible under the color. setQuads turns each line's page coordinates into a
 * path in local coordinates together with a start point and angle. draw then, for each bar,
 * translates to the start point, scales by pdfScale, rotates by the angle and fills the path.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.unidocs.commonlib.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import udk.android.reader.res.RequestCodes;
import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.text.TextLine;
import udk.android.util.GeometryUtil;

public final class HighlightAnnotation extends MarkupAnnotation {

	private List<UnderlineSegment> highlightQuads;

	public HighlightAnnotation(PDF pdf, int pageIndex, double[] coordinates, List<TextLine> textLines) {
		super(pdf, pageIndex, coordinates, textLines);

		getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
	}

	@Override public final boolean isResizable() {
		return false;
	}

	@Override public final boolean isMarkup() {
		return true;
	}

	@Override public final void draw(Canvas canvas, float pdfScale) {
		if (!CommonUtil.isEmptyList(getQuads())) {
			Paint paint = getPaint();

			for (int i = 0; i < this.highlightQuads.size(); i++) {
				UnderlineSegment line = this.highlightQuads.get(i);

				canvas.save();

				float left = line.getX();
				float top = line.getY();

				canvas.translate(left * pdfScale, top * pdfScale);
				canvas.scale(pdfScale, pdfScale);
				canvas.rotate(line.getAngle());

				Path path = line.getPath();
				canvas.drawPath(path, paint);

				canvas.restore();
			}
		}
	}

	/**
	 * The converted points are used as start (0,1), end (2,3) and bottom-left (4,5). The bar is
	 * trimmed by a twentieth of the height at top and bottom and capped with ovals at each end,
	 * e.g. height 20 gives a bar from y 1 to 19 with caps 9 wide. A null list leaves the previous
	 * bars unchanged.
	 */
	@Override public final void setQuads(List<TextLine> textLines) {
		super.setQuads(textLines);

		if (textLines != null) {
			List<UnderlineSegment> newQuads = new ArrayList<>();

			for (TextLine textLine : textLines) {
				double[] origCoord = textLine.getCoords();
				int[] coord = getPdf().convertPoints(this.getPageIndex(), 1.0F, origCoord);

				PointF start = new PointF(coord[0], coord[1]);
				PointF end = new PointF(coord[2], coord[3]);
				PointF bottomLeft = new PointF(coord[4], coord[5]);

				double angle = Math.atan2(end.y - start.y, end.x - start.x);
				float length = GeometryUtil.distance(start, end);
				float height = GeometryUtil.distance(start, bottomLeft);

				float heightFactor = height / 10;
				RectF rect = new RectF(0, 0 + heightFactor / 2, length, height - heightFactor / 2);

				float radius = rect.height() / 4;
				RectF startRect = new RectF(rect.left - radius, rect.top, rect.left + radius, rect.bottom);
				RectF endRect = new RectF(rect.right - radius, rect.top, rect.right + radius, rect.bottom);

				Path path = new Path();
				path.addRect(rect, Path.Direction.CW);
				path.addOval(startRect, Path.Direction.CW);
				path.addOval(endRect, Path.Direction.CW);

				UnderlineSegment quad = new UnderlineSegment(this);
				quad.setAngle((float) GeometryUtil.toDegrees(angle));
				quad.setX(start.x);
				quad.setY(start.y);
				quad.setPath(path);
				newQuads.add(quad);
			}

			this.highlightQuads = newQuads;
		}
	}

	@Override public final String getSubtype() {
		return "Highlight";
	}

	@Override public final String getAnnotationType() {
		return RequestCodes.ANNOTATION_HIGHLIGHT;
	}
}
