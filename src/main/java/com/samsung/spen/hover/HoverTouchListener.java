/*
 * Turns raw touch events into calls on the client's HoverButtonListener for
 * DefaultHoverController. Each event goes through HoverEventFactory and becomes a down, up or move
 * callback whose return value is onTouch's result. The pen side button is tracked across events in
 * the pressed field, so onPenButtonDown and onPenButtonUp fire only on changes.
 */
package com.samsung.spen.hover;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.spen.lib.input.HoverEvent;
import com.samsung.spen.lib.input.HoverEventFactory;

final class HoverTouchListener implements View.OnTouchListener {
    final DefaultHoverController mgr;
    /**
     * Side-button state from the previous event; it starts false, so a button already held on the
     * first event fires onPenButtonDown.
     */
    public boolean pressed;

    HoverTouchListener(DefaultHoverController mgr) {
        this.mgr = mgr;
        pressed = false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean result = false;

        if (this.mgr.touchListener != null) {
            HoverEvent hoverEv = HoverEventFactory.fromMotionEvent(event);

            if (hoverEv.isDown()) {
                result = this.mgr.touchListener.onButtonDown();
            }
            else if (hoverEv.isUp()) {
                result = this.mgr.touchListener.onButtonUp();
            }
            else if (hoverEv.isMove()) {
                result = this.mgr.touchListener.onButtonMove();
            }

            boolean buttonPressed = hoverEv.isButtonPressed();
            if (!pressed && buttonPressed) {
                this.mgr.touchListener.onPenButtonDown();
            }
            else if (pressed && !buttonPressed) {
                this.mgr.touchListener.onPenButtonUp();
            }

            pressed = buttonPressed;
        }

        return result;
    }
}
