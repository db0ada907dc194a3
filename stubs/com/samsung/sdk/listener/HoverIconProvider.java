// Stand-in for the S Pen device SDK: the app's own hover icons, one for each pen mode.
package com.samsung.sdk.listener;

import android.graphics.drawable.Drawable;

public interface HoverIconProvider {
    Drawable getDefaultIcon();

    Drawable getHoverIcon();

    Drawable getModeAIcon();

    Drawable getModeBIcon();

    Drawable getModeCIcon();
}
