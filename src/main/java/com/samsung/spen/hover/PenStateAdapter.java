/*
 * Fallback pen state whose answers are fixed, apart from the removed flag, which depends on
 * whether the device reports hover support.
 */
package com.samsung.spen.hover;

import com.samsung.spen.internal.pen.PenStateSource;
import com.samsung.spen.lib.input.HoverSupport;

/**
 * Pen state until the app hands in the pen's own through setEventHandler: a device without a pen
 * counts as having it removed; otherwise the pen is taken as away from the screen in no mode, so
 * the plain hover icon is used.
 */
final class PenStateAdapter implements PenStateSource {
    final DefaultHoverController mgr;

    PenStateAdapter(DefaultHoverController mgr) {
        this.mgr = mgr;
    }

    @Override
    public final int getPenMode() {
        return 0;
    }

    @Override
    public final boolean isPenInProximity() {
        return false;
    }

    @Override
    public final boolean isPenRemoved() {
        // This is the only answer that varies: when HoverSupport.isSupported is false, the pen
        // counts as removed.
        return !HoverSupport.isSupported();
    }
}
