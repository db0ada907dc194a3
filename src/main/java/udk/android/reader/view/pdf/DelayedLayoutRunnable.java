package udk.android.reader.view.pdf;

/**
 * Redraws an existing selection on the current page, then schedules SelectionClearRunnable 100 ms
 * later. Nothing happens without a selection.
 */
final class DelayedLayoutRunnable
  implements Runnable
{
  final PDFView pdfView;
  
  DelayedLayoutRunnable(PDFView pdfView)
  {
    this.pdfView = pdfView;
  }
  
  @Override
  public final void run()
  {
    TextSelector selector = this.pdfView.getTextSelector();
    if (selector.hasSelection())
    {
      selector.setRange(selector.getStartAnchor(), selector.getEndAnchor());
      this.pdfView.postDelayed(new SelectionClearRunnable(this, selector), 100L);
    }
  }
}
