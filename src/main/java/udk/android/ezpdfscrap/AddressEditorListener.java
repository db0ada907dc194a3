/*
 * Editor action listener that takes the typed address, loads it in the web fragment and hides the
 * mask.
 */
package udk.android.ezpdfscrap;

import android.view.KeyEvent;
import android.widget.TextView;

//주소 입력 - 이동
final class AddressEditorListener implements TextView.OnEditorActionListener {
	AddressEditorListener(WebFragment fragment) {
		this.fragment = fragment;
	}

	final WebFragment fragment;

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		fragment.loadAddress(v.getText().toString());
		fragment.setMaskVisible(false);
		// Every editor action is treated the same way and reported as consumed, whatever the
		// action id or key event.
		return true;
	}
}
