// Stand-in for the S Pen device SDK: the pen's state (out of the device, near the screen) and mode.
package com.samsung.spen.internal.pen;

public interface PenStateSource {
    int getPenMode();

    boolean isPenInProximity();

    boolean isPenRemoved();
}
