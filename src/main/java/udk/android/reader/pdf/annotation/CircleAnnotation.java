/*
 * Draws a circle annotation as an oval in its bounds, with an optional fill drawn under the
 * outline.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Canvas;
import android.graphics.RectF;

import udk.android.reader.pdf.PDF;
import udk.android.reader.res.RequestCodes;
import udk.android.util.GeometryUtil;

public final class CircleAnnotation extends ShapeAnnotation {

    public CircleAnnotation(PDF pdf, int pageIndex,
            double[] coords) {

        super(pdf, pageIndex, coords);
    }

    @Override
    public final void draw(Canvas canvas, float scaleFactor) {

        // Bounds are taken at scale 1 and the canvas is scaled instead, so the stroke width grows
        // with the zoom too.
        RectF bounds = this.getBounds(1.0f);

        if (bounds != null) {

            canvas.save();
            canvas.scale(scaleFactor, scaleFactor);
            
            if (this.hasFill()) {
                
                canvas.drawOval(GeometryUtil.inset(bounds, 0 - this.getStrokeWidth()), this.getFillPaint());
            }

            // The outline passes minus half the stroke width to inset, so a stroke of 4 gives -2.
            // The fill above passes the full -4.
            canvas.drawOval(GeometryUtil.inset(bounds, 0 - (this.getStrokeWidth() / 2)), 
                    this.getStrokePaint());
            canvas.restore();
        }
    }

    @Override
    public final String getTypeName() {

        return RequestCodes.circleLabel;
    }
    
    @Override
    public final String getSubtype() {
        
        return "Circle";
    }
}
