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
}
