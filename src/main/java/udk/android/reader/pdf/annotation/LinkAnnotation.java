/*
 * Represents a link region whose draw paints nothing; it only shades its bounds through drawFill,
 * and only after setFillColor has created the fill paint.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import udk.android.reader.pdf.PDF;

/**
 * 링크 어노테이션
 *
 */
public class LinkAnnotation extends Annotation {
    private Paint fillPaint;

    public LinkAnnotation(PDF pdf, int pageIndex, double[] uiRect) {
        super(pdf, pageIndex, uiRect);
    }

    /**
     * The paint is created on the first call; later calls change only its color.
     */
    public final void setFillColor(int color) {
        if(null == fillPaint) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        fillPaint.setColor(color);
    }

    @Override
    public final String getAnnotationType() {
        return "Link";
    }

    @Override
    public final String getDisplayName() {
        return "Link";
    }

    @Override
    public final boolean isLink() {
        return true;
    }

    @Override
    public final void draw(Canvas canvas, float zoom) {}

    /**
     * Paints the whole bounds at zoom, and does nothing while no fill color has been set.
     */
    public final void drawFill(Canvas canvas, float zoom) {
        if (fillPaint != null) {
            RectF bounds = getBounds(zoom);
            canvas.drawRect(bounds, fillPaint);
        }
    }
}
