/*
 * Asks the input method manager, taken from the prompt view's context, to show the soft keyboard
 * for the password field; PasswordPromptTask posts it 100 ms after showing the dialog.
 */
package udk.android.reader.view.pdf;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Password dialog — keyboard show.
 */
final class KeyboardShowTask implements Runnable {
    final PasswordPromptTask prompt;
    final EditText passwordField;

    KeyboardShowTask(PasswordPromptTask prompt, EditText passwordField) {
        this.prompt = prompt;
        this.passwordField = passwordField;
    }

    @Override
    public final void run() {
        ((InputMethodManager) this.prompt.pdfView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.passwordField, InputMethodManager.SHOW_IMPLICIT);
    }
}
