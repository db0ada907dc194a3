/*
 * Listener bridge that passes setting changes on to the controller's listener and hover manager.
 */
package com.samsung.spen.hover;

import com.samsung.sdk.listener.HoverSettingListener;

/**
 * Forwards setting changes to the app's HoverSettingListener, then refreshes the hover icon, which
 * is drawn from the settings.
 */
final class HoverSettingAdapter implements HoverSettingListener {
    final DefaultHoverController mgr;

    HoverSettingAdapter(DefaultHoverController mgr) {
        this.mgr = mgr;
    }

    @Override
    public final void onSettingChanged() {
        // The app listener is told first and the icon is refreshed afterwards; either receiver may
        // be null and is then skipped.
        if (this.mgr.settingListener != null) {
            this.mgr.settingListener.onSettingChanged();
        }

        if (this.mgr.hoverManager != null) {
            this.mgr.hoverManager.refreshIcon();
        }
    }
}
