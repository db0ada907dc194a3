// Stand-in for the S Pen device SDK: the pen taken out of or put back into the device.
package com.samsung.sdk.listener;

public interface HoverPenListener {
    void onPenRemoved(boolean removed);
}
