/*
 * Callback that receives the final ARGB color when the user confirms a pick.
 */
package udk.android.widget;

/** ColorPickerDialog 에서 색을 고르면 불린다. */
public interface ColorPickListener {

	void onColorPicked(int color);
}
