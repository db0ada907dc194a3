/*
 * Underline markup that turns each text quad into a thin rectangle along the bottom of the quad.
 * setQuads, which the parent constructor also calls, converts each quad's points to page
 * coordinates at scale 1. For each quad it stores a segment with an origin, an angle and a path,
 * and draw replays the segments under the zoom. A null quad list leaves the previous segments in
 * place.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.unidocs.commonlib.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.text.TextLine;
import udk.android.reader.res.RequestCodes;
import udk.android.util.GeometryUtil;

public final class UnderlineAnnotation extends MarkupAnnotation {

    private List<UnderlineSegment> segments;

    public UnderlineAnnotation(PDF pdf, int pageIndex,
        double[] coords, List<TextLine> quads) {

        super(pdf, pageIndex, coords, quads);
    }

    @Override
    public final boolean isMarkup() {

        return true;
    }
    
    @Override
    public final void draw(Canvas canvas, float scaleFactor) {

        // The check is on the quads, but the loop walks the segments; setQuads sets both for a
        // non-null list.
        if (!CommonUtil.isEmpty(this.getQuads())) {

            Paint p = this.getPaint();

            for (UnderlineSegment seg : this.segments) {

                canvas.save();
                // Translate to the first quad point at zoom, then scale and rotate, so the path's
                // local x axis runs along the quad's a-to-b edge.
                canvas.translate(seg.getX() * scaleFactor, seg.getY() * scaleFactor);
                canvas.scale(scaleFactor, scaleFactor);
                canvas.rotate(seg.getAngle());
                canvas.drawPath(seg.getPath(), p);
                canvas.restore();
            }
        }
    }

    @Override
    public final void setQuads(List<TextLine> quads) {

        super.setQuads(quads);

        if (quads != null) {
            
            List<UnderlineSegment> segments = new ArrayList<UnderlineSegment>();
            
            for (TextLine q : quads) {

                // QuadPoints
                double[] coords = q.getCoords();
                // The conversion returns whole numbers. Of the first three points, a to b gives
                // the width and a to c gives the height.
                int[] pdfRect = getPdf().convertCoordinates(getPageIndex(), 1.0f, coords);           
                PointF a = new PointF(pdfRect[0], pdfRect[1]);
                PointF b = new PointF(pdfRect[2], pdfRect[3]);
                PointF c = new PointF(pdfRect[4], pdfRect[5]);
                
                // For example, a at (10, 20) and b at (110, 20) give angle 0 and width 100. With c
                // at (10, 32), the height is 12, so the rect spans y 10.8 to 12.
                double angle = Math.atan2(b.y - a.y, b.x - a.x);
                float width = GeometryUtil.distance(a, b);
                float height = GeometryUtil.distance(a, c);
                
                // Bottom tenth of the quad height
                RectF rect = new RectF(0, height - (height / 10), width, height);
                Path path = new Path();
                path.addRect(rect, Path.Direction.CW);
                
                UnderlineSegment seg = new UnderlineSegment(this);
                seg.setAngle((float)GeometryUtil.toDegrees(angle));
                seg.setX(a.x);
                seg.setY(a.y);
                seg.setPath(path);
                segments.add(seg);
            }
            
            this.segments = segments;
        }
    }

    @Override
    public final String getSubtype() {

        return "Underline";
    }

    @Override
    public final String getTypeName() {

        return RequestCodes.underlineLabel;
    }

    @Override
    public final boolean isIconBased() {

        return false;
    }
}
