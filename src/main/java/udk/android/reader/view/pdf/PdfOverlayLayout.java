/*
 * Keeps overlay views, such as annotation memo popups, placed over regions of a PDF page inside an
 * AbsoluteLayout. addOverlay records each view's page-space bounds and optional remove callback in
 * entries. Later layout passes read these entries, so every child needs one. updateLayout places
 * children by the renderer's zoom and scroll, and layoutChildren by a given page rectangle. Both
 * rewrite LayoutParams in place and then post a requestLayout.
 */
package udk.android.reader.view.pdf;

import android.graphics.RectF;
import android.view.View;
import android.widget.AbsoluteLayout;

import java.util.HashMap;

import udk.android.reader.pdf.PDF;

public final class PdfOverlayLayout
  extends AbsoluteLayout
{
  private PageRenderer3 renderer;
  private PDF pdf;
  private HashMap<View, PendingLayoutEntry> entries;
  
  PdfOverlayLayout(PDFView pdfView)
  {
    super(pdfView.getContext());
    this.renderer = pdfView.getPageRenderer();
    this.pdf = pdfView.getPdf();
    this.entries = new HashMap<>();
  }
  
  /**
   * Scales page bounds by the page zoom, then adds the scroll. Example: zoom 2, scrollX 10 and
   * left 5 give 20.
   */
  private RectF toViewRect(RectF rect)
  {
    float zoom = this.renderer.getPageZoom();
    return new RectF(rect.left * zoom + this.renderer.scrollX, rect.top * zoom + this.renderer.scrollY, rect.right * zoom + this.renderer.scrollX, zoom * rect.bottom + this.renderer.scrollY);
  }
  
  /**
   * Stretches the page size onto pageRect. Example: a pageRect 1200 wide over a 600-wide page
   * gives scaleX 2, so a bounds left of 30 on a pageRect starting at 100 lands at 160.
   */
  final void layoutChildren(RectF pageRect)
  {
    int childCount = getChildCount();
    if (childCount > 0)
    {
      for (int i = 0; i < childCount; i++)
      {
        View child = getChildAt(i);
        RectF bounds = this.entries.get(child).getBounds();
        float scaleX = pageRect.width() / this.pdf.getPageWidth();
        float scaleY = pageRect.height() / this.pdf.getPageHeight();
        RectF rect = new RectF(bounds.left * scaleX + pageRect.left, bounds.top * scaleY + pageRect.top, scaleX * bounds.right + pageRect.left, bounds.bottom * scaleY + pageRect.top);
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)child.getLayoutParams();
        layoutParams.x = ((int)rect.left);
        layoutParams.y = ((int)rect.top);
        layoutParams.width = ((int)rect.width());
        layoutParams.height = ((int)rect.height());
      }
      post(new RequestLayoutAfterLayoutRunnable(this));
    }
  }
  
  final void removeAllExcept(View view)
  {
    // Walks from the end so that removals don't shift the indices still to visit.
    int i = getChildCount() - 1;
    while (i >= 0)
    {
      View child = getChildAt(i);
      if (child != view) {
        removeOverlay(child);
      }
      i -= 1;
    }
  }
  
  final void addOverlay(View view, PendingLayoutEntry entry)
  {
    RectF rect = toViewRect(entry.getBounds());
    AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams((int)rect.width(), (int)rect.height(), (int)rect.left, (int)rect.top);
    this.entries.put(view, entry);
    addView(view, layoutParams);
  }
  
  /**
   * Puts an annotation's memo popup over its annotation; one already attached stays as it is.
   */
  final void attach(AnnotationMemoView popup)
  {
    if (popup.getParent() == null) {
      addOverlay(popup, new PendingLayoutEntry(popup.annotation.getBounds(1.0F), null));
    }
  }
  
  final boolean hasOverlays()
  {
    return !this.entries.isEmpty();
  }
  
  final void removeAllOverlays()
  {
    while (getChildCount() > 0) {
      removeOverlay(getChildAt(0));
    }
  }
  
  /**
   * The remove callback runs before the view leaves the layout; a view without an entry is still
   * removed.
   */
  final void removeOverlay(View view)
  {
    PendingLayoutEntry entry = this.entries.remove(view);
    if ((entry != null) && (entry.getRemoveCallback() != null)) {
      entry.getRemoveCallback().run();
    }
    removeView(view);
  }
  
  final void updateLayout()
  {
    int childCount = getChildCount();
    if (childCount > 0)
    {
      for (int i = 0; i < childCount; i++)
      {
        View child = getChildAt(i);
        RectF rect = toViewRect(this.entries.get(child).getBounds());
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)child.getLayoutParams();
        layoutParams.x = ((int)rect.left);
        layoutParams.y = ((int)rect.top);
        layoutParams.width = ((int)rect.width());
        layoutParams.height = ((int)rect.height());
      }
      post(new RequestLayoutAfterUpdateRunnable(this));
    }
  }
}
