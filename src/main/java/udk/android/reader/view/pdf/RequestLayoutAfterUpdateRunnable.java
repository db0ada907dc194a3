/*
 * Posted by PdfOverlayLayout.updateLayout to request a layout after the children's LayoutParams
 * were rewritten.
 */
package udk.android.reader.view.pdf;

final class RequestLayoutAfterUpdateRunnable
  implements Runnable
{
  final PdfOverlayLayout layout;
  
  RequestLayoutAfterUpdateRunnable(PdfOverlayLayout layout)
  {
    this.layout = layout;
  }
  
  @Override
  public final void run()
  {
    this.layout.requestLayout();
  }
}
