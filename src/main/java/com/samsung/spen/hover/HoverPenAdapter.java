/*
 * Listener bridge that passes pen attach and detach changes on to the controller's listener and
 * hover manager.
 */
package com.samsung.spen.hover;

import com.samsung.sdk.listener.HoverPenListener;

/**
 * Forwards pen events to the app's HoverPenListener, then refreshes the hover icon so it follows
 * the pen.
 */
final class HoverPenAdapter implements HoverPenListener {
    final DefaultHoverController mgr;

    HoverPenAdapter(DefaultHoverController mgr) {
        this.mgr = mgr;
    }

    @Override
    public final void onPenRemoved(boolean removed) {
        // Both receivers are optional and are checked separately, so a missing app listener still
        // lets the icon refresh.
        if (this.mgr.penListener != null) {
            this.mgr.penListener.onPenRemoved(removed);
        }

        if (this.mgr.hoverManager != null) {
            this.mgr.hoverManager.refreshIcon();
        }
    }
}
