/*
 * Takes focus away from the PDF view and hides the soft keyboard, undoing what
 * PdfInputConnection.startInput turned on; finishInput posts it.
 */
package udk.android.reader.view.pdf;

import udk.android.util.SystemUtil;

final class HideKeyboardRunnable
  implements Runnable
{
  final PdfInputConnection connection;
  
  HideKeyboardRunnable(PdfInputConnection connection)
  {
    this.connection = connection;
  }
  
  @Override
  public final void run()
  {
    this.connection.pdfView.setFocusableInTouchMode(false);
    this.connection.pdfView.setFocusable(false);
    SystemUtil.hideSoftInput(this.connection.pdfView, null);
  }
}
