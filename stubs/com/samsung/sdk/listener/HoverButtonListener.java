// Stand-in for the S Pen device SDK: pen touches on the hover view and presses of the pen's button.
package com.samsung.sdk.listener;

public interface HoverButtonListener {
    boolean onButtonDown();

    boolean onButtonMove();

    boolean onButtonUp();

    void onPenButtonDown();

    void onPenButtonUp();
}
