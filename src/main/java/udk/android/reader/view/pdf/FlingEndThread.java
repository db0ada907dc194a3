/*
 * Thread whose only work is one dispatch of a new AnimationEvent to the ViewportScroller. Starting
 * the thread, rather than calling run directly, keeps that dispatch off the caller's thread.
 */
package udk.android.reader.view.pdf;

final class FlingEndThread extends Thread {

    final ViewportScroller scroller;

    FlingEndThread(ViewportScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public final void run() {
        // Sends a single Am2 animation event to the scroller on this thread.
        AnimationEvent event = new AnimationEvent();
        event.type = AnimationEvent.Type.Am2;
        this.scroller.dispatchAnimationEvent(event);
    }

}
