/*
 * Holds an overlay's page-space bounds and an optional callback, which PdfOverlayLayout runs when
 * that overlay is removed.
 */
package udk.android.reader.view.pdf;

import android.graphics.RectF;

public final class PendingLayoutEntry
{
  private RectF bounds;
  private Runnable removeCallback;
  
  public PendingLayoutEntry(RectF bounds, Runnable removeCallback)
  {
    this.bounds = bounds;
    this.removeCallback = removeCallback;
  }
  
  public final RectF getBounds()
  {
    return this.bounds;
  }
  
  public final Runnable getRemoveCallback()
  {
    return this.removeCallback;
  }
}
