// Stand-in for the S Pen device SDK: presses of the pen's button while the pen hovers.
package com.samsung.sdk.listener;

public interface PenHoverListener {
    void onPenButtonDown();

    void onPenButtonUp();
}
