/*
 * Handles the keyboard's Done action in the password field. It closes the password dialog if it is
 * still showing, then retries opening the document with the typed text and every parameter saved
 * on the prompt. Finally it clears the view's dialog reference.
 */
package udk.android.reader.view.pdf;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;


/**
 * Password dialog — IME done action.
 */
final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final PasswordPromptTask prompt;
    final EditText passwordField;

    PasswordEditorActionListener(PasswordPromptTask prompt, EditText passwordField) {
        this.prompt = prompt;
        this.passwordField = passwordField;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other action ids do nothing, but true is still returned, so every editor action on this
        // field is consumed.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (this.prompt.pdfView.passwordDialog != null && this.prompt.pdfView.passwordDialog.isShowing()) {
                this.prompt.pdfView.passwordDialog.dismiss();
            }
            String password = this.passwordField.getText().toString();
            // The typed text fills both password arguments, and the attempt count is the prompt's
            // count plus one, so 1 becomes 2.
            this.prompt.pdfView.openDocumentWithPassword(this.prompt.fileName, this.prompt.inputStream, this.prompt.filePath, this.prompt.fileLength, password, password, this.prompt.pageNumber, this.prompt.zoomLevel, this.prompt.fitWidth,
                    this.prompt.offsetX, this.prompt.offsetY, this.prompt.rotation, this.prompt.openOptions, this.prompt.attemptCount + 1, this.prompt.progressListener);
            this.prompt.pdfView.passwordDialog = null;
        }
        return true;
    }
}
