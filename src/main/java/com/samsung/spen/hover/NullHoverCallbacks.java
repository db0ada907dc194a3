/*
 * Inert HoverCallbacks that each DefaultHoverController starts with until setCallbacks replaces
 * it: every setter and lifecycle call does nothing, and every query and getter returns false or
 * null. As a result, attachTo cannot load a hover view, mode queries on valid modes return false,
 * and the settings getters hand null to the pointer manager's drawable builders.
 */
package com.samsung.spen.hover;

import android.content.Context;
import android.view.ViewGroup;

import com.samsung.sdk.listener.HoverModeListener;
import com.samsung.sdk.listener.HoverPenListener;
import com.samsung.sdk.listener.HoverSettingListener;
import com.samsung.sdk.listener.HoverStateListener;
import com.samsung.spen.internal.widget.HoverCallbacks;
import com.samsung.spen.settings.PenModeA;
import com.samsung.spen.settings.PenModeB;
import com.samsung.spen.settings.PenModeC;

import java.util.HashMap;

final class NullHoverCallbacks implements HoverCallbacks {
    final DefaultHoverController mgr;

    NullHoverCallbacks(DefaultHoverController mgr) {
        this.mgr = mgr;
    }

    @Override
    public final boolean attachView(ViewGroup v) {
        return false;
    }

    @Override
    public final void clear() {
    }

    @Override
    public final PenModeA getBrushSettings() {
        return null;
    }

    @Override
    public final PenModeC getEraserSettings() {
        return null;
    }

    @Override
    public final ViewGroup getHoverView() {
        return null;
    }

    @Override
    public final PenModeB getPenSettings() {
        return null;
    }

    @Override
    public final boolean isModeEnabled(int mode) {
        return false;
    }

    @Override
    public final boolean isModeEnabledFor(int mode, boolean isLeft) {
        return false;
    }

    @Override
    public final boolean isModeSupported(int mode) {
        return false;
    }

    /**
     * Returning false keeps attachTo from asking for getHoverView, so only a caller-supplied view
     * gets added.
     */
    @Override
    public final boolean loadResources(Context context, HashMap<String, Integer> resourceIds, HashMap<String, String> resourcePaths) {
        return false;
    }

    @Override
    public final void reset() {
    }

    /**
     * Enter and exit callbacks from setHoverConfig are dropped, so none are delivered through this
     * object.
     */
    @Override
    public final void setEnterExit(Object enter, Object exit) {
    }

    @Override
    public final void setIconListener(HoverModeListener iconListener) {
    }

    @Override
    public final void setPenListener(HoverPenListener penListener) {
    }

    @Override
    public final void setSettingListener(HoverSettingListener settingListener) {
    }

    @Override
    public final void setStateListener(HoverStateListener stateListener) {
    }

    @Override
    public final void setTouchListener(Object touchListener) {
    }
}
