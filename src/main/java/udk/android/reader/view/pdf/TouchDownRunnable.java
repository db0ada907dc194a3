/*
 * Passes the stored event's position to the touch handler's zoom service as a touch-down, reading
 * the coordinates only when run.
 */
package udk.android.reader.view.pdf;

import android.view.MotionEvent;

final class TouchDownRunnable
  implements Runnable
{
  final PdfTouchHandler touchHandler;
  final MotionEvent event;
  
  TouchDownRunnable(PdfTouchHandler touchHandler, MotionEvent event)
  {
    this.touchHandler = touchHandler;
    this.event = event;
  }
  
  @Override
  public final void run()
  {
    this.touchHandler.zoomService.touchDown(this.event.getX(), this.event.getY());
  }
}
