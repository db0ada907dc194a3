/*
 * Started by LineAnnotationTransformService.onUp after the line's position is saved. The short
 * sleep runs on this thread, and afterwards the service's listener is cleared from the touch
 * handler.
 */
package udk.android.reader.view.pdf;

import udk.android.util.ErrorLogger;

/**
 * Clears the service's touch listener 10 ms after the thread starts, away from the calling thread.
 */
final class LineDelayedResetThread
  extends Thread
{
  final LineAnnotationTransformService service;
  
  LineDelayedResetThread(LineAnnotationTransformService service)
  {
    this.service = service;
  }
  
  @Override
  public final void run()
  {
    try
    {
      sleep(10L);
    }
    catch (Exception e)
    {
      // An interrupted sleep is only logged, and the listener is still cleared.
      ErrorLogger.error(e);
    }
    // After this the handler has no touch listener, so the service no longer receives touches.
    this.service.touchHandler.setTouchListener(null);
  }
}
