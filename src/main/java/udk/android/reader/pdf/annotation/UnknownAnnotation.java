/*
 * Stands in for an annotation of an unrecognised type. It draws nothing, cannot be edited or
 * dragged, and reports Unknown as both its type name and its subtype.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Canvas;

import udk.android.reader.pdf.PDF;

/**
 * Annotation for unknown type.
 */
public final class UnknownAnnotation extends Annotation {

    public UnknownAnnotation(PDF pdf, int pageIndex, double[] coords) {

        super(pdf, pageIndex, coords);
    }

    @Override
    public final void draw(Canvas canvas, float scaleFactor) {
    }

    @Override
    public final boolean isEditable() {

        return false;
    }

    @Override
    public final boolean isDraggable() {

        return false;
    }

    @Override
    public final String getTypeName() {

        return "Unknown";
    }

    @Override
    public final String getSubtype() {

        return "Unknown";
    }
}
