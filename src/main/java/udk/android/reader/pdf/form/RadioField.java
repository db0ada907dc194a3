/*
 * Wraps a PDFBox radio button group so its value reads as the selected export value, with the
 * "Off" state mapped to an empty string.
 */
package udk.android.reader.pdf.form;

import org.apache.pdfbox.pdmodel.interactive.form.PDButton;

/**
 * A group of radio buttons; its value is the export value of the button that is on, else empty.
 */
public class RadioField extends BaseFormField {

	RadioField(PDButton field) {
		super(field);
	}

	@Override
	public String getValue() {
		String value = super.getValue();
		return "Off".equals(value) ? "" : value;
	}
}
