/*
 * A ResultReceiver that turns an input method's hidden result into an onDismiss callback, passing
 * itself as the control; subclasses override onDismiss.
 */
package udk.android.reader.view.pdf;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

/**
 * 키보드를 띄울 때 넘기는 ResultReceiver: 키보드가 닫히면 onDismiss 를 부른다.
 */
public class ViewControlDummy extends ResultReceiver implements ViewControl {

	/**
	 * The same handler is given to ResultReceiver, which delivers onReceiveResult on that
	 * handler's thread.
	 */
	protected final Handler handler;

	public ViewControlDummy(Handler handler) {
		super(handler);
		this.handler = handler;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		// Both RESULT_HIDDEN and RESULT_UNCHANGED_HIDDEN count as dismissed; any shown result is
		// ignored.
		if (resultCode == InputMethodManager.RESULT_HIDDEN || resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN)
			onDismiss(this);
	}

	public void onDismiss(ViewControl control) {
	}
}
