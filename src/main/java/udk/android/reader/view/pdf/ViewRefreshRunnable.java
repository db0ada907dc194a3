/*
 * Calls refreshView on the PDF view when run.
 */
package udk.android.reader.view.pdf;

final class ViewRefreshRunnable
  implements Runnable
{
  final PDFView pdfView;
  
  ViewRefreshRunnable(PDFView pdfView)
  {
    this.pdfView = pdfView;
  }
  
  @Override
  public final void run()
  {
    this.pdfView.refreshView();
  }
}
