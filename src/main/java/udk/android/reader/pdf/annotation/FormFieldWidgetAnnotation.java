/*
 * Text-field widget that forwards the multiline, comb, single-line and comb-count queries to its
 * field cast to TextField. Drawing is left to the parent. Each query throws ClassCastException if
 * the field is not a TextField.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Canvas;

import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.form.FormField;
import udk.android.reader.pdf.form.TextField;

/**
 * Annotation to represent {@link TextField}.
 */
public final class FormFieldWidgetAnnotation extends FormWidgetAnnotation {
    
    public FormFieldWidgetAnnotation(PDF pdf, int pageIndex, double[] coords,
        FormField formField, int formIndex) {
        
        super(pdf, pageIndex, coords, formField, formIndex);
    }
    
    @Override
    public final boolean isMultiline() {
        
        // This cast is also reached from the parent constructor through isComb(), so a field of
        // the wrong type fails as soon as the object is built.
        return ((TextField)this.getFormField()).isMultiline();
    }
    
    @Override
    public final boolean isComb() {
        
        return ((TextField)this.getFormField()).isComb();
    }
    
    @Override
    public final boolean isSingleLine() {
        
        return ((TextField)this.getFormField()).isSingleLine();
    }
    
    @Override
    public final int getCombCount() {
        
        return ((TextField)this.getFormField()).getCombCount();
    }
    
    @Override
    public final void draw(Canvas canvas, float scaleFactor) {

        super.draw(canvas, scaleFactor);
    }
}
