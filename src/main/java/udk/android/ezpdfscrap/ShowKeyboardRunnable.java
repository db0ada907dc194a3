/*
 * Shows the soft keyboard for the fragment's address field, with SHOW_IMPLICIT. It calls
 * getActivity() when run, so the fragment must still be attached.
 */
package udk.android.ezpdfscrap;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
    ShowKeyboardRunnable(WebFragment fragment) {
        this.fragment = fragment;
    }

    final WebFragment fragment;

    @Override
    public final void run() {
        ((InputMethodManager) fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(fragment.addressInput,
                        InputMethodManager.SHOW_IMPLICIT);
    }
}
