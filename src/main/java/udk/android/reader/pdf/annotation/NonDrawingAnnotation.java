/*
 * Base for annotations with nothing to paint: draw is a final no-op and isLink reports true for
 * every subclass.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Canvas;

import udk.android.reader.pdf.PDF;

/**
 * 화면에 그리지 않는 어노테이션
 *
 */
public abstract class NonDrawingAnnotation extends Annotation {
    public NonDrawingAnnotation(PDF pdf, int pageIndex, double[] uiRect) {
        super(pdf, pageIndex, uiRect);
    }

    @Override
    public final void draw(Canvas canvas, float zoom) {}

    @Override
    public final boolean isLink() {
        return true;
    }
}
