/*
 * Forwards quiz drags and the final tap to QuizManager in page coordinates. It subtracts the
 * renderer scroll and, in dual-page mode when the current page isn't the left one, shifts left by
 * half the document width. Each handled move or up asks the renderer to suspend rendering.
 */
package udk.android.reader.view.pdf;

import android.view.MotionEvent;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.quiz.QuizManager;

final class QuizTouchListener
  implements TouchEventListener
{
  final PdfTouchHandler touchHandler;
  final QuizManager quizManager;
  
  QuizTouchListener(PdfTouchHandler touchHandler, QuizManager quizManager)
  {
    this.touchHandler = touchHandler;
    this.quizManager = quizManager;
  }
  
  @Override
  public final boolean onDown(MotionEvent event)
  {
    // Claims the gesture so that moves and the up reach this listener.
    return true;
  }
  
  @Override
  public final boolean onMove(MotionEvent event)
  {
    MotionEvent localEvent = event;
    // Shift the touch into the page's own coordinates when it is not the left page
    if ((LibConfiguration.dualPageMode) && (!this.touchHandler.pdf.isLeftPage(this.touchHandler.pdf.getCurrentPage()))) {
      // A shifted copy is used so the caller's event keeps its coordinates. Example: with a
      // docWidth of 2000, x 1500 becomes 500.
      localEvent = MotionEvent.obtain(event);
      localEvent.offsetLocation(0.0F - this.touchHandler.renderer.getDocWidth() * 0.5F, 0.0F);
    }
    this.quizManager.updatePointer(this.touchHandler.pdf.getScale(), localEvent.getX() - this.touchHandler.renderer.scrollX, localEvent.getY() - this.touchHandler.renderer.scrollY);
    this.touchHandler.renderer.suspendRender();
    return true;
  }
  
  @Override
  public final boolean onUp(MotionEvent event)
  {
    // Unregisters itself before handling the tap, so each registration handles one up.
    this.touchHandler.setTouchListener(null);
    MotionEvent localEvent = event;
    if ((LibConfiguration.dualPageMode) && (!this.touchHandler.pdf.isLeftPage(this.touchHandler.pdf.getCurrentPage()))) {
      localEvent = MotionEvent.obtain(event);
      localEvent.offsetLocation(0.0F - this.touchHandler.renderer.getDocWidth() * 0.5F, 0.0F);
    }
    this.quizManager.handleTap(this.touchHandler.pdf.getScale(), localEvent.getX() - this.touchHandler.renderer.scrollX, localEvent.getY() - this.touchHandler.renderer.scrollY);
    this.touchHandler.renderer.suspendRender();
    return true;
  }
}
