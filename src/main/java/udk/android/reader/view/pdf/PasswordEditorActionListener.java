package udk.android.reader.view.pdf;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;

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
        // Only the done action submits; other actions are still consumed, since the method always
        // returns true.
        if (actionId == 6) {
            if (this.prompt.pdfView.passwordDialog != null && this.prompt.pdfView.passwordDialog.isShowing()) {
                // Dismissed by hand here, since only the button closes the dialog on its own.
                this.prompt.pdfView.passwordDialog.dismiss();
            }
            String password = this.passwordField.getText().toString();
            PDFView pdfView = this.prompt.pdfView;
            String str = this.prompt.fileName;
            InputStream inputStream = this.prompt.inputStream;
            String str2 = this.prompt.filePath;
            long j = this.prompt.fileLength;
            // The typed password fills both password slots, and the try count goes up by one.
            pdfView.openDocumentWithPassword(str, inputStream, str2, j, password, password, this.prompt.pageNumber, this.prompt.zoomLevel, this.prompt.fitWidth,
                    this.prompt.offsetX, this.prompt.offsetY, this.prompt.rotation, this.prompt.openOptions, this.prompt.attemptCount + 1, this.prompt.progressListener);
            this.prompt.pdfView.passwordDialog = null;
        }
        return true;
    }
}
