/*
 * Handles the OK button by retrying the open with the typed text in both password arguments and
 * the attempt count raised by one, then dropping the view's dialog reference. Unlike the Done
 * path, it does not dismiss the dialog itself; an AlertDialog button closes its dialog after the
 * click.
 */
package udk.android.reader.view.pdf;

import android.content.DialogInterface;
import android.widget.EditText;


/**
 * Password dialog — OK button click.
 */
final class PasswordOkClickListener implements DialogInterface.OnClickListener {
    final PasswordPromptTask prompt;
    final EditText passwordField;

    PasswordOkClickListener(PasswordPromptTask prompt, EditText passwordField) {
        this.prompt = prompt;
        this.passwordField = passwordField;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String password = this.passwordField.getText().toString();
        this.prompt.pdfView.openDocumentWithPassword(this.prompt.fileName, this.prompt.inputStream, this.prompt.filePath, this.prompt.fileLength, password, password, this.prompt.pageNumber, this.prompt.zoomLevel, this.prompt.fitWidth,
                this.prompt.offsetX, this.prompt.offsetY, this.prompt.rotation, this.prompt.openOptions, this.prompt.attemptCount + 1, this.prompt.progressListener);
        this.prompt.pdfView.passwordDialog = null;
    }
}
