// Stand-in for the S Pen device SDK: reads pen events from MotionEvents.
package com.samsung.spen.lib.input;

import android.view.MotionEvent;

public final class HoverEventFactory {
    public static HoverEvent fromMotionEvent(MotionEvent event) {
        return new HoverEvent(event);
    }
}
