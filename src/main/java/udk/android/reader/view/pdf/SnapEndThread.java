/*
 * Builds one AnimationEvent of type Am1 and passes it to the scroller on this thread; call start
 * rather than run to keep the dispatch off the caller's thread.
 */
package udk.android.reader.view.pdf;

/**
 * Sends a single Am1 animation event to the scroller from its own thread.
 */
final class SnapEndThread
  extends Thread
{
  final ViewportScroller scroller;
  
  SnapEndThread(ViewportScroller scroller)
  {
    this.scroller = scroller;
  }
  
  @Override
  public final void run()
  {
    AnimationEvent event = new AnimationEvent();
    event.type = AnimationEvent.Type.Am1;
    this.scroller.dispatchAnimationEvent(event);
  }
}
