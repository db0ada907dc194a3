// Stand-in for the S Pen device SDK: whether the device has a pen; none unless a test says so.
package com.samsung.spen.lib.input;

import android.content.Context;

public final class HoverSupport {
    private static boolean supported = false;

    public static boolean isEnabled(Context context) {
        return supported;
    }

    public static boolean isSupported() {
        return supported;
    }

    /** For tests: gives the device a pen, or takes it away. */
    public static void setSupported(boolean pen) {
        supported = pen;
    }
}
