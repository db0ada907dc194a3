/*
 * Holds one option's export value, which FormService.selectChoice writes to the field when chosen.
 */
package udk.android.reader.pdf.form;

/**
 * An item of a choice field, by the value it exports.
 */
public class ChoiceItem {

	private final String optionValue;

	ChoiceItem(String optionValue) {
		this.optionValue = optionValue;
	}

	public String getOptionValue() {
		return optionValue;
	}
}
