/*
 * Passes the stored event's position to the touch handler's zoom service as a touch-up, reading
 * the coordinates only when run.
 */
package udk.android.reader.view.pdf;

import android.view.MotionEvent;

final class TouchUpRunnable
  implements Runnable
{
  final PdfTouchHandler touchHandler;
  final MotionEvent event;
  
  TouchUpRunnable(PdfTouchHandler touchHandler, MotionEvent event)
  {
    this.touchHandler = touchHandler;
    this.event = event;
  }
  
  @Override
  public final void run()
  {
    this.touchHandler.zoomService.touchUp(this.event.getX(), this.event.getY());
  }
}
