// Stand-in for the S Pen device SDK: a pen event as the project reads it.
package com.samsung.spen.lib.input;

import android.view.MotionEvent;

public final class HoverEvent {
    private final int action;
    private final int buttonState;

    HoverEvent(MotionEvent event) {
        action = event.getActionMasked();
        buttonState = event.getButtonState();
    }

    /** The pen's side button is reported as MotionEvent.BUTTON_SECONDARY. */
    public boolean isButtonPressed() {
        return (buttonState & MotionEvent.BUTTON_SECONDARY) != 0;
    }

    public boolean isDown() {
        return action == MotionEvent.ACTION_DOWN;
    }

    public boolean isMove() {
        return action == MotionEvent.ACTION_MOVE;
    }

    public boolean isUp() {
        return action == MotionEvent.ACTION_UP;
    }
}
