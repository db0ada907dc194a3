/*
 * Choice field whose items are its option export values; the current choice is read back as a
 * position in that list.
 */
package udk.android.reader.pdf.form;

import org.apache.pdfbox.pdmodel.interactive.form.PDChoice;

import java.util.ArrayList;
import java.util.List;

/**
 * A combo box or list box.
 */
public class ChoiceField extends BaseFormField {

	ChoiceField(PDChoice field) {
		super(field);
	}

	PDChoice choice() {
		return (PDChoice) field;
	}

	public List<ChoiceItem> getItems() {
		// A fresh list on every call, in option order.
		List<ChoiceItem> items = new ArrayList<ChoiceItem>();
		for (String value : choice().getOptionsExportValues())
			items.add(new ChoiceItem(value));
		return items;
	}

	/** The index of the chosen item; -1 when none is. */
	public int getSelectedIndex() {
		List<String> value = choice().getValue();
		// Only the first chosen value counts, and a value that is not among the options also gives
		// -1 through indexOf.
		return value.isEmpty() ? -1 : choice().getOptionsExportValues().indexOf(value.get(0));
	}
}
