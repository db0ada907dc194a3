/*
 * Terminal field wrapper that reports an unchecked check box as an empty string instead of its off
 * value.
 */
package udk.android.reader.pdf.form;

import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;

/**
 * A terminal field (one that holds a value). A check box's value is its export value when checked, else empty.
 */
public class BaseFormField extends FormField {

	BaseFormField(PDField field) {
		super(field);
	}

	@Override
	public String getValue() {
		// A check box valued Yes reads Yes when checked and "" when not; every other field falls
		// back to FormField.getValue.
		if (field instanceof PDCheckBox)
			return ((PDCheckBox) field).isChecked() ? ((PDCheckBox) field).getValue() : "";
		return super.getValue();
	}
}
