/*
 * Saves the dialog text as TTS exceptions when OK is pressed. Each line becomes one exception, and
 * empty text clears them by passing null. Empty lines are skipped when the exceptions are joined
 * for storage.
 */
package udk.android.reader.view.pdf;

import android.content.DialogInterface;
import android.widget.EditText;

import com.unidocs.commonlib.util.ValueUtil;

final class TtsExceptionsDialogListener
  implements DialogInterface.OnClickListener
{
  final TtsController controller;
  final EditText editText;
  
  TtsExceptionsDialogListener(TtsController controller, EditText editText)
  {
    this.controller = controller;
    this.editText = editText;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    String text = this.editText.getText().toString();
    String[] exceptions = ValueUtil.isNotEmpty(text) ? text.split("\n") : null;
    this.controller.saveExceptions(exceptions);
  }
}
