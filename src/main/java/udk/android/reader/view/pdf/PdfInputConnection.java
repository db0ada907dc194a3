/*
 * Edits the text of an Editable2 form field from the soft keyboard and from hardware keys.
 * startInput copies the field's text into a private buffer, focuses the PDF view and shows the
 * keyboard. Edits then land in that buffer, either through BaseInputConnection (which works on
 * getEditable) or through processKeyUp. Each batch ends in endBatchEdit, which enforces the comb
 * length and the field's validate check before writing the buffer back with setTextValue. The
 * cursor is kept by the target as a distance from the buffer's end, and finishInput ends the
 * session.
 */
package udk.android.reader.view.pdf;

import android.os.Build;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;

import udk.android.editing.Editable2;
import udk.android.reader.env.LibConfiguration;
import udk.android.util.ErrorLogger;
import udk.android.util.SystemUtil;

public final class PdfInputConnection
  extends BaseInputConnection
{
  /**
   * Package-visible so HideKeyboardRunnable can reach the view through this connection.
   */
  PDFView pdfView;
  /**
   * Null whenever no input is open, and isOpen tests exactly this; the buffer and cursor methods
   * assume startInput has run.
   */
  private Editable2 target;
  private SpannableStringBuilder buffer;
  /**
   * Comb count taken from the target; zero or less means endBatchEdit applies no length limit.
   */
  private int maxLength;
  
  public PdfInputConnection(PDFView pdfView)
  {
    super(pdfView, true);
    this.pdfView = pdfView;
  }
  
  /**
   * Converts the target's cursor, which is stored as a count of characters after it, into an
   * offset from the start: with "abcd" and a stored 1 the result is 3. Because the count is kept
   * from the end, an insert or delete before the cursor leaves the cursor just after the edit
   * without any update.
   */
  private int cursorPosition()
  {
    return this.buffer.length() - this.target.getCursorPosition();
  }
  
  /**
   * No cursor update is needed after inserting; see cursorPosition for why the cursor ends up
   * after the new text.
   */
  private void insert(String text)
  {
    this.buffer.insert(cursorPosition(), text);
  }
  
  /**
   * Clamps to 0..length, stores the value as a distance from the end and mirrors it as an empty
   * selection in the editable. Example: length 4 and position 9 clamp to 4, which is stored as 0.
   */
  public final void setCursorPosition(int position)
  {
    if (position < 0) {
      position = 0;
    } else if (position > this.buffer.length()) {
      position = this.buffer.length();
    }
    this.target.setCursorPosition(this.buffer.length() - position);
    setSelection(cursorPosition(), cursorPosition());
  }
  
  /**
   * Applies a released key to the buffer. The arrow keys move the cursor one step, and
   * setCursorPosition clamps it at either end. Space, Enter (multiline targets only) and Backspace
   * edit the text. Printable keys then map to characters, with Shift giving the symbols of a US
   * keyboard row.
   */
  final void processKeyUp(KeyEvent event)
  {
    ErrorLogger.debug("## PROCESS KEY UP EVENT : " + event);
    boolean shiftPressed = event.isShiftPressed();
    switch (event.getKeyCode())
    {
    case KeyEvent.KEYCODE_DPAD_LEFT: 
      setCursorPosition(cursorPosition() - 1);
      break;
    case KeyEvent.KEYCODE_DPAD_RIGHT: 
      setCursorPosition(cursorPosition() + 1);
      break;
    case KeyEvent.KEYCODE_SPACE: 
      insert(" ");
      break;
    case KeyEvent.KEYCODE_ENTER: 
      if (this.target.isMultiline()) {
        insert("\n");
      }
      break;
    case KeyEvent.KEYCODE_DEL: 
      // Backspace does nothing on an empty buffer or, with deleteInBuffer on, when the cursor is at
      // the start.
      if (this.buffer.length() > 0)
      {
        if (LibConfiguration.deleteInBuffer)
        {
          if (cursorPosition() != 0) {
            this.buffer.delete(cursorPosition() - 1, cursorPosition());
          }
        }
        else {
          deleteSurroundingText(1, 0);
        }
      }
      break;
    default: 
      break;
    }
    // Characters of hardware keys, except for external keyboards on Samsung devices
    if ((event.getDeviceId() <= 0) || (Build.MANUFACTURER == null) || (!"samsung".equals(Build.MANUFACTURER.toLowerCase()))) {
      switch (event.getKeyCode())
      {
      case KeyEvent.KEYCODE_0: 
        insert(shiftPressed ? ")" : "0");
        break;
      case KeyEvent.KEYCODE_1: 
        insert(shiftPressed ? "!" : "1");
        break;
      case KeyEvent.KEYCODE_2: 
        insert(shiftPressed ? "@" : "2");
        break;
      case KeyEvent.KEYCODE_3: 
        insert(shiftPressed ? "#" : "3");
        break;
      case KeyEvent.KEYCODE_4: 
        insert(shiftPressed ? "$" : "4");
        break;
      case KeyEvent.KEYCODE_5: 
        insert(shiftPressed ? "%" : "5");
        break;
      case KeyEvent.KEYCODE_6: 
        insert(shiftPressed ? "^" : "6");
        break;
      case KeyEvent.KEYCODE_7: 
        insert(shiftPressed ? "&" : "7");
        break;
      case KeyEvent.KEYCODE_8: 
        insert(shiftPressed ? "*" : "8");
        break;
      case KeyEvent.KEYCODE_9: 
        insert(shiftPressed ? "(" : "9");
        break;
      case KeyEvent.KEYCODE_A: 
        insert(shiftPressed ? "A" : "a");
        break;
      case KeyEvent.KEYCODE_B: 
        insert(shiftPressed ? "B" : "b");
        break;
      case KeyEvent.KEYCODE_C: 
        insert(shiftPressed ? "C" : "c");
        break;
      case KeyEvent.KEYCODE_D: 
        insert(shiftPressed ? "D" : "d");
        break;
      case KeyEvent.KEYCODE_E: 
        insert(shiftPressed ? "E" : "e");
        break;
      case KeyEvent.KEYCODE_F: 
        insert(shiftPressed ? "F" : "f");
        break;
      case KeyEvent.KEYCODE_G: 
        insert(shiftPressed ? "G" : "g");
        break;
      case KeyEvent.KEYCODE_H: 
        insert(shiftPressed ? "H" : "h");
        break;
      case KeyEvent.KEYCODE_I: 
        insert(shiftPressed ? "I" : "i");
        break;
      case KeyEvent.KEYCODE_J: 
        insert(shiftPressed ? "J" : "j");
        break;
      case KeyEvent.KEYCODE_K: 
        insert(shiftPressed ? "K" : "k");
        break;
      case KeyEvent.KEYCODE_L: 
        insert(shiftPressed ? "L" : "l");
        break;
      case KeyEvent.KEYCODE_M: 
        insert(shiftPressed ? "M" : "m");
        break;
      case KeyEvent.KEYCODE_N: 
        insert(shiftPressed ? "N" : "n");
        break;
      case KeyEvent.KEYCODE_O: 
        insert(shiftPressed ? "O" : "o");
        break;
      case KeyEvent.KEYCODE_P: 
        insert(shiftPressed ? "P" : "p");
        break;
      case KeyEvent.KEYCODE_Q: 
        insert(shiftPressed ? "Q" : "q");
        break;
      case KeyEvent.KEYCODE_R: 
        insert(shiftPressed ? "R" : "r");
        break;
      case KeyEvent.KEYCODE_S: 
        insert(shiftPressed ? "S" : "s");
        break;
      case KeyEvent.KEYCODE_T: 
        insert(shiftPressed ? "T" : "t");
        break;
      case KeyEvent.KEYCODE_U: 
        insert(shiftPressed ? "U" : "u");
        break;
      case KeyEvent.KEYCODE_V: 
        insert(shiftPressed ? "V" : "v");
        break;
      case KeyEvent.KEYCODE_W: 
        insert(shiftPressed ? "W" : "w");
        break;
      case KeyEvent.KEYCODE_X: 
        insert(shiftPressed ? "X" : "x");
        break;
      case KeyEvent.KEYCODE_Y: 
        insert(shiftPressed ? "Y" : "y");
        break;
      case KeyEvent.KEYCODE_Z: 
        insert(shiftPressed ? "Z" : "z");
        break;
      case KeyEvent.KEYCODE_COMMA: 
        insert(shiftPressed ? "<" : ",");
        break;
      case KeyEvent.KEYCODE_PERIOD: 
        insert(shiftPressed ? ">" : ".");
        break;
      case KeyEvent.KEYCODE_GRAVE: 
        insert(shiftPressed ? "~" : "`");
        break;
      case KeyEvent.KEYCODE_MINUS: 
        insert(shiftPressed ? "_" : "-");
        break;
      case KeyEvent.KEYCODE_EQUALS: 
        insert(shiftPressed ? "+" : "=");
        break;
      case KeyEvent.KEYCODE_LEFT_BRACKET: 
        insert(shiftPressed ? "{" : "[");
        break;
      case KeyEvent.KEYCODE_RIGHT_BRACKET: 
        insert(shiftPressed ? "}" : "]");
        break;
      case KeyEvent.KEYCODE_BACKSLASH: 
        insert(shiftPressed ? "|" : "\\");
        break;
      case KeyEvent.KEYCODE_SEMICOLON: 
        insert(shiftPressed ? ":" : ";");
        break;
      case KeyEvent.KEYCODE_APOSTROPHE: 
        insert(shiftPressed ? "\"" : "'");
        break;
      case KeyEvent.KEYCODE_SLASH: 
        insert(shiftPressed ? "?" : "/");
        break;
      default: 
        break;
      }
    }
    // An empty batch runs endBatchEdit's length and validate checks on the key just applied, and
    // writes the result back.
    beginBatchEdit();
    endBatchEdit();
  }
  
  /**
   * Tells the target it lost focus before forgetting it. The callback runs only when a target was
   * open, so a second call does nothing beyond the optional keyboard hiding.
   */
  public final void finishInput(Runnable callback, boolean hideKeyboard)
  {
    if (hideKeyboard) {
      this.pdfView.post(new HideKeyboardRunnable(this));
    }
    if (this.target != null)
    {
      this.target.onFocusLost();
      this.target = null;
      if (callback != null) {
        callback.run();
      }
    }
  }
  
  /**
   * The target must be set before setCursorPosition, which writes the cursor into it; the cursor
   * starts at the end (stored 0). A null text starts an empty buffer.
   */
  public final void startInput(Editable2 target, ResultReceiver receiver)
  {
    this.target = target;
    String text = target.getText();
    this.buffer = new SpannableStringBuilder(text == null ? "" : text);
    setCursorPosition(this.buffer.length());
    this.pdfView.setFocusableInTouchMode(true);
    this.pdfView.setFocusable(true);
    this.pdfView.requestFocus();
    SystemUtil.showSoftInput(this.pdfView, receiver);
    this.maxLength = target.getCombCount();
    target.onFocusGained();
  }
  
  public final boolean isOpen()
  {
    return this.target != null;
  }
  
  public final Editable2 getTarget()
  {
    return this.target;
  }
  
  @Override
  public final boolean beginBatchEdit()
  {
    return super.beginBatchEdit();
  }
  
  /**
   * Trims the buffer to the maximum length, then drops characters before the cursor until the
   * target accepts the text. Only a batch that needed neither step is written back to the target.
   * With nothing left before the cursor the batch is refused as it stands.
   */
  @Override
  public final boolean endBatchEdit()
  {
    boolean changed = false;
    // Trim the text down to the maximum length
    if (this.maxLength > 0)
    {
      // Each pass removes the character before the cursor. Example: with maxLength 5 and "abcdefg"
      // with the cursor at the end, the passes remove g and then f, leaving "abcde". With
      // deleteInBuffer off, deleteSurroundingText removes the character at the editable's
      // selection instead.
      while (this.buffer.length() > this.maxLength) {
        if (cursorPosition() <= 0) { changed = true; break; }
        if (this.buffer.length() > 0)
        {
          if (LibConfiguration.deleteInBuffer)
          {
            if (cursorPosition() != 0) {
              this.buffer.delete(cursorPosition() - 1, cursorPosition());
            }
          }
          else
          {
            deleteSurroundingText(1, 0);
          }
          changed = true;
        }
      }
    }
    // Remove characters before the cursor until the target accepts the text
    if ((this.target != null) && (!changed)) {
      // Each failed validate removes one more character before the cursor. For example, with "12a"
      // and the cursor at the end, a check that rejects letters drops the a and then passes.
      for (;;)
      {
        String text = this.buffer.toString();
        cursorPosition();
        if (this.target.validate(text)) {
          break;
        }
        if (cursorPosition() <= 0) { changed = true; break; }
        if (LibConfiguration.deleteInBuffer)
        {
          if (cursorPosition() != 0) {
            this.buffer.delete(cursorPosition() - 1, cursorPosition());
          }
        }
        else
        {
          deleteSurroundingText(1, 0);
        }
        changed = true;
      }
    }
    // onInputChanged comes after setTextValue, so the view sees the new value.
    if ((this.target != null) && (!changed))
    {
      this.target.setTextValue(this.buffer.toString());
      this.pdfView.onInputChanged();
    }
    return super.endBatchEdit();
  }
  
  /**
   * BaseInputConnection's commit and delete calls work on this buffer; it is null until
   * startInput.
   */
  @Override
  public final Editable getEditable()
  {
    return this.buffer;
  }
}
