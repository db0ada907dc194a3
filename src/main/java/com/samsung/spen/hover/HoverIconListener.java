/*
 * Wraps the client's HoverModeListener that was registered through
 * DefaultHoverController.setIconListener. Each mode change, enter, exit, reset or update event is
 * first forwarded to the controller's current iconListener field, then the pointer manager
 * recomputes its drawable. The field is read on every call, so a null field skips only the
 * forwarding, and the icon is still recomputed.
 */
package com.samsung.spen.hover;

import com.samsung.sdk.listener.HoverModeListener;

final class HoverIconListener implements HoverModeListener {
    final DefaultHoverController mgr;

    HoverIconListener(DefaultHoverController mgr) {
        this.mgr = mgr;
    }

    @Override
    public final void onModeChange(int mode) {
        if (this.mgr.iconListener != null) {
            this.mgr.iconListener.onModeChange(mode);
        }

        if (this.mgr.hoverManager != null) {
            this.mgr.hoverManager.refreshIcon();
        }
    }

    @Override
    public final void onModeEnter(int mode) {
        if (this.mgr.iconListener != null) {
            this.mgr.iconListener.onModeEnter(mode);
        }

        if (this.mgr.hoverManager != null) {
            this.mgr.hoverManager.refreshIcon();
        }
    }

    @Override
    public final void onModeExit(int mode) {
        if (this.mgr.iconListener != null) {
            this.mgr.iconListener.onModeExit(mode);
        }


        if (this.mgr.hoverManager != null) {
            this.mgr.hoverManager.refreshIcon();
        }
    }

    @Override
    public final void onModeFlag(boolean isLeft) {
        // Unlike the other events, a flag change does not trigger refreshIcon.
        if (this.mgr.iconListener != null) {
            this.mgr.iconListener.onModeFlag(isLeft);
        }
    }

    @Override
    public final void onModeReset(int mode) {
        if (this.mgr.iconListener != null) {
            this.mgr.iconListener.onModeReset(mode);
        }

        if (this.mgr.hoverManager != null) {
            this.mgr.hoverManager.refreshIcon();
        }
    }

    @Override
    public final void onModeUpdate(int mode) {
        if (this.mgr.iconListener != null) {
            this.mgr.iconListener.onModeUpdate(mode);
        }

        if (this.mgr.hoverManager != null) {
            this.mgr.hoverManager.refreshIcon();
        }
    }
}
