/*
 * Declares two callbacks, onStart and onStop, that take no arguments and return nothing.
 */
package udk.android.reader.view.pdf;

public interface ViewListener {

	public void onStart();

	public void onStop();

}
