/*
 * Asks for a document password on the UI thread after an open needs one. It keeps every argument
 * of that open so that its OK and Done listeners can repeat the open with the typed password. It
 * builds a masked single-line field and shows a dialog that cannot be cancelled, storing the
 * dialog in the view's passwordDialog. It then posts KeyboardShowTask to raise the keyboard.
 */
package udk.android.reader.view.pdf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.io.InputStream;

import udk.android.reader.pdf.ExtraOpenOptions;
import udk.android.util.SingleResultListener;
import udk.android.util.SystemUtil;

/**
 * UI task — show password input dialog.
 */
final class PasswordPromptTask implements Runnable {
    final PDFView pdfView;
    final String fileName;
    final InputStream inputStream;
    final String filePath;
    final long fileLength;
    final int pageNumber;
    final float zoomLevel;
    final boolean fitWidth;
    final float offsetX;
    final float offsetY;
    final int rotation;
    final ExtraOpenOptions openOptions;
    /**
     * This is the attempt count of the open being retried; both listeners pass it plus one.
     */
    final int attemptCount;
    final SingleResultListener progressListener;

    PasswordPromptTask(PDFView view, String fileName, InputStream inputStream, String filePath,
                     long fileLength, int pageNumber, float zoomLevel, boolean fitWidth,
                     float offsetX, float offsetY, int rotation, ExtraOpenOptions openOptions, int attemptCount,
                     SingleResultListener progressListener) {
        this.pdfView = view;
        this.fileName = fileName;
        this.inputStream = inputStream;
        this.filePath = filePath;
        this.fileLength = fileLength;
        this.pageNumber = pageNumber;
        this.zoomLevel = zoomLevel;
        this.fitWidth = fitWidth;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.rotation = rotation;
        this.openOptions = openOptions;
        this.attemptCount = attemptCount;
        this.progressListener = progressListener;
    }

    @Override
    public final void run() {
        EditText passwordField = new EditText(this.pdfView.getContext());
        passwordField.setSingleLine();
        // The white background is set only when the theme check returns true.
        if (SystemUtil.needWhiteBackgroundForTheme(this.pdfView.getContext())) {
            passwordField.setBackgroundColor(Color.WHITE);
        }
        // The password input type tells the keyboard this is a password, and the transformation
        // method masks the characters on screen.
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        // The Done action is the one PasswordEditorActionListener checks for, so pressing it on
        // the keyboard submits the password.
        passwordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordField.setOnEditorActionListener(new PasswordEditorActionListener(this, passwordField));
        // Because the dialog cannot be cancelled, back does not close it; it closes only through
        // OK or Done, and both retry the open.
        this.pdfView.passwordDialog = new AlertDialog.Builder(this.pdfView.getContext()).setTitle("PASSWORD").setView(passwordField).setCancelable(false)
                .setPositiveButton("OK", new PasswordOkClickListener(this, passwordField))
                .show();
        // The keyboard request is delayed by 100 ms so the dialog has been shown and the field
        // attached before showSoftInput is called.
        passwordField.postDelayed(new KeyboardShowTask(this, passwordField), 100);
    }
}
