/*
 * Contract for text that is edited in place: callers get and set the text and the cursor, check a
 * candidate value with validate, and are told when focus is gained or lost.
 */
package udk.android.editing;

/**
 * Text that is edited in place (a free text box or a text field): the cursor counts from the end of the text.
 */
public interface Editable2 {

	int getCursorPosition();

	void setCursorPosition(int position);

	String getText();

	void setTextValue(String text);

	/** Whether the text may stand as the value. */
	boolean validate(String text);

	void onFocusGained();

	void onFocusLost();

	/** Whether Enter starts a new line. */
	boolean isMultiline();

	/** The most characters the text may have (a comb field's cells); 0 for no limit. */
	int getCombCount();
}
