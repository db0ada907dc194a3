/*
 * Base for widget annotations that belong to a form field. It holds the field, the field's index
 * and an enabled flag, which starts true. Both the type name and the subtype are fixed to
 * "Widget".
 */
package udk.android.reader.pdf.annotation;

import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.form.FieldWidget;
import udk.android.reader.pdf.form.FormField;

public abstract class AbstractWidgetAnnotation extends Annotation implements FieldWidget {

    private FormField formField;
    private int formIndex;
    private boolean enabled;

    public AbstractWidgetAnnotation(PDF pdf, int pageIndex, double[] coords,
        FormField formField, int formIndex) {

        super(pdf, pageIndex, coords);

        this.formField = formField;
        this.formIndex = formIndex;
        this.enabled = true;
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
    public final String getTypeName() {
        return "Widget";
    }

    @Override
    public final String getSubtype() {
        return "Widget";
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * This is the only accessor here that is not final. QuizAnnotation overrides it to check the
     * quiz state before it falls back to this flag.
     */
    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
