/*
 * Posted by PdfOverlayLayout.layoutChildren to request a layout after the children's LayoutParams
 * were rewritten.
 */
package udk.android.reader.view.pdf;

final class RequestLayoutAfterLayoutRunnable
  implements Runnable
{
  final PdfOverlayLayout layout;
  
  RequestLayoutAfterLayoutRunnable(PdfOverlayLayout layout)
  {
    this.layout = layout;
  }
  
  @Override
  public final void run()
  {
    this.layout.requestLayout();
  }
}
