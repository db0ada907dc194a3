/*
 * Advances TTS reading by one step. It speaks the next item of the controller's list. When the
 * index has run off either end, it clears the list and moves to the next or previous page, or to a
 * search match while a selection is being read. After speaking a page item it scrolls that item
 * into view, and every run ends with suspendRender.
 */
package udk.android.reader.view.pdf;

import android.graphics.RectF;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.PdfAnnotation;
import udk.android.util.ErrorLogger;

final class TtsReadNextRunnable
  implements Runnable
{
  final TtsController controller;
  
  TtsReadNextRunnable(TtsController controller)
  {
    this.controller = controller;
  }
  
  @Override
  public final void run()
  {
    // Nothing happens while paused or with no list; stop and the end-of-list moves below set items
    // to null.
    if ((!this.controller.isPaused()) && (this.controller.items != null))
    {
      if (!this.controller.isStarted())
      {
        this.controller.items = null;
      }
      else if (this.controller.items.size() - 1 <= this.controller.index)
      {
        // With 3 items, reaching index 2 means all have been read. Dropping items stops further
        // steps until startReading builds a new list.
        this.controller.items = null;
        if (this.controller.textSelector.isSelecting()) {
          this.controller.textSelector.searchNext();
        } else {
          this.controller.pdfView.nextPage();
        }
      }
      else if (-1 > this.controller.index)
      {
        // An index below -1 comes from skipPrevious stepping back two from the first item.
        this.controller.items = null;
        if (this.controller.textSelector.isSelecting()) {
          this.controller.textSelector.searchPrevious();
        } else {
          this.controller.pdfView.previousPage();
        }
      }
      else
      {
        this.controller.index += 1;
        PdfAnnotation item = this.controller.items.get(this.controller.index);
        String text = item.getText();
        try
        {
          if (this.controller.exceptions != null) {
            for (String exception : this.controller.exceptions) {
              if (exception != null) {
                // Each exception is removed wherever it occurs; a failure is logged and the text
                // is spoken as far as it was stripped.
                text = text.replace(exception, "");
              }
            }
          }
        }
        catch (Exception e)
        {
          ErrorLogger.error(e);
        }
        this.controller.player.speak(this.controller.pdfView.getContext(), text, this);
        if (!this.controller.textSelector.isSelecting())
        {
          RectF bounds = item.getBounds(this.controller.pdfView.getPageScale());
          PageRenderer3 renderer = this.controller.pdfView.getPageRenderer();
          ViewSize viewSize = this.controller.pdfView.getViewSize();
          // Scrolls only when the page rectangle covers the whole view.
          if (renderer.getPageRect().contains(viewSize.getBounds()))
          {
            // Keep a margin of a fifth of the shorter view side around the spoken text
            int margin = (viewSize.width > viewSize.height ? viewSize.height : viewSize.width) / 5;
            // On the right page of a dual-page spread, the bounds are shifted by half the document
            // width. With a 1080x1920 view the margin is 216.
            if ((bounds != null) && (LibConfiguration.dualPageMode) && (!this.controller.pdfView.getPdf().isCurrentPageLeft())) {
              bounds.offset(renderer.getDocWidth() / 2, 0.0F);
            }
            ViewportScroller scroller = this.controller.pdfView.getScroller();
            if (bounds != null) {
              scroller.adjustToRect(bounds, new RectF(margin, margin, viewSize.width - margin, viewSize.height - margin));
            }
          }
        }
      }
    }
    this.controller.pdfView.getPageRenderer().suspendRender();
  }
}
