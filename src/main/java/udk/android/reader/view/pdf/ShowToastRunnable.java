/*
 * Holds the PDF view only for its context; the toast text is the static
 * RequestCodes.noticeMessage, read at run time.
 */
package udk.android.reader.view.pdf;

import android.widget.Toast;

import udk.android.reader.res.RequestCodes;

/**
 * Shows the notice text as a short toast.
 */
final class ShowToastRunnable
  implements Runnable
{
  final PDFView pdfView;
  
  ShowToastRunnable(PDFView pdfView)
  {
    this.pdfView = pdfView;
  }
  
  @Override
  public final void run()
  {
    Toast.makeText(this.pdfView.getContext(), RequestCodes.noticeMessage, Toast.LENGTH_SHORT).show();
  }
}
