/*
 * Listener for hover enter and move that keeps the last pen button state between events and then
 * lets the manager handle the event.
 */
package com.samsung.spen.hover;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gets hover enter and move: tracks the pen button, so presses reach the button listener, and
 * shows the hover icon on enter.
 */
final class ShowCallback implements View.OnHoverListener {
    final HoverPointerManager mgr;
    /** Button state from the previous event, as updateButtonState needs it back. */
    int buttonState = 0;

    ShowCallback(HoverPointerManager mgr) {
        this.mgr = mgr;
    }

    @Override
    public final boolean onHover(View view, MotionEvent event) {
        // The state is updated before the event is handled. The returned value is stored and
        // passed back in on the next event.
        this.buttonState = this.mgr.updateButtonState(event, this.buttonState, true);
        return this.mgr.handleHoverEvent(event);
    }
}
