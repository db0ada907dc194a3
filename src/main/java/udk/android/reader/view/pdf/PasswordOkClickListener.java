package udk.android.reader.view.pdf;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.InputStream;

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
        // The positive button has already closed the dialog, so unlike the keyboard path there is
        // no dismiss here.
        String password = this.passwordField.getText().toString();
        PDFView pdfView = this.prompt.pdfView;
        String str = this.prompt.fileName;
        InputStream inputStream = this.prompt.inputStream;
        String str2 = this.prompt.filePath;
        long j = this.prompt.fileLength;
        // Same reopen call as the keyboard path: password in both slots, try count plus one.
        pdfView.openDocumentWithPassword(str, inputStream, str2, j, password, password, this.prompt.pageNumber, this.prompt.zoomLevel, this.prompt.fitWidth,
                this.prompt.offsetX, this.prompt.offsetY, this.prompt.rotation, this.prompt.openOptions, this.prompt.attemptCount + 1, this.prompt.progressListener);
        this.prompt.pdfView.passwordDialog = null;
    }
}
