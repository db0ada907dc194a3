/*
 * Form-field widget built on the free-text annotation. It holds the field, its index and an
 * enabled flag, and it gives the field to the text box. Drawing adds a highlight outline when the
 * widget is highlighted, and the answer text when the quiz is on. It reports itself as a form
 * widget that is not markup, not flattenable and not rotatable, with subtype Widget.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.unidocs.commonlib.util.CommonUtil;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.form.FieldWidget;
import udk.android.reader.pdf.form.FormField;

/**
 * Base class for form widget annotations.
 */
public class FormWidgetAnnotation extends FreeTextAnnotation implements FieldWidget {

    private boolean enabled;
    private FormField formField;
    private int formIndex;
    private Paint highlightPaint;

    public FormWidgetAnnotation(PDF pdf, int pageIndex, double[] coords, FormField formField,
        int formIndex) {

        super(pdf, pageIndex, coords);

        // formField is assigned before setAutoSize(!isComb()) below, because a subclass's
        // isComb() reads the field through getFormField() while this constructor is still running.
        this.formField = formField;
        this.formIndex = formIndex;
        this.enabled = true;
        // The text box checks and shows typed text by the same field.
        setFormField(formField);
        // Auto size is turned on only when isComb() returns false, so a comb text field gets
        // setAutoSize(false).
        this.setAutoSize(!isComb());
    }

    @Override
    public void draw(Canvas canvas, float scaleFactor) {

        super.draw(canvas, scaleFactor);
        
        if (isHighlighted()) {

            // The highlight paint is built once and kept. Its colour is whatever getColor()
            // returned on the first highlighted draw, and later colour changes do not reach it.
            if (highlightPaint == null) {

                highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                highlightPaint.setColor(getColor());
                highlightPaint.setStyle(Paint.Style.STROKE);
                highlightPaint.setStrokeWidth(2.0f);
            }

            // The highlight uses bounds at the draw scale. The answer text below uses unit bounds
            // under a scaled canvas instead.
            canvas.drawRect(this.getBounds(scaleFactor), highlightPaint);
        }

        if (LibConfiguration.enableQuiz) {

            // With the quiz on, a non-empty answer text is drawn over the widget in
            // red, at the top-left of the character bounds.
            AnnotationFlags f = getFlags();
            
            if (f != null) {
                
                if (CommonUtil.isNotEmpty(f.getAnswerText())) { 
                    
                    Paint p = new Paint(this.getTextPaint());
                    p.setColor(Color.RED);
                    
                    RectF rect = getCharBounds(1.0f);
                    canvas.save();
                    canvas.scale(scaleFactor, scaleFactor);
                    // The baseline is placed one text size below the top of the rect, so the
                    // glyphs fall inside it rather than above it.
                    canvas.drawText(f.getAnswerText(), rect.left, rect.top + p.getTextSize(), p);
                    canvas.restore();
                }
            }
        }
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final boolean isMarkup() {
        return false;
    }

    @Override
    public final boolean isFlattenable() {
        return false;
    }

    @Override
    public final boolean isFormWidget() {
        return true;
    }

    @Override
    public final FormField getFormField() {
        return this.formField;
    }

    @Override
    public final int getFormIndex() {
        return this.formIndex;
    }

    @Override
    public final boolean isRotatable() {
        return false;
    }

    @Override
    public final String getSubtype() {
        return "Widget";
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
