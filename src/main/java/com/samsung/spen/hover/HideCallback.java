/*
 * Hover listener that hands every hover event to the shared pointer manager and returns the
 * manager's result as the consumed flag.
 */
package com.samsung.spen.hover;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gets hover exit and removes the icon that enter showed.
 */
final class HideCallback implements View.OnHoverListener {
    final HoverPointerManager mgr;

    HideCallback(HoverPointerManager mgr) {
        this.mgr = mgr;
    }

    @Override
    public final boolean onHover(View view, MotionEvent event) {
        return this.mgr.handleHoverEvent(event);
    }
}
