/*
 * Declares what a hover controller offers: pen, eraser and brush settings queries, mode checks,
 * pointer icon refresh, view attachment, and registration of client listeners, the pen state
 * source and the callbacks object behind the hover view.
 */
package com.samsung.spen.hover;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.samsung.sdk.listener.HoverButtonListener;
import com.samsung.sdk.listener.HoverIconProvider;
import com.samsung.sdk.listener.HoverModeListener;
import com.samsung.sdk.listener.HoverPenListener;
import com.samsung.sdk.listener.HoverSettingListener;
import com.samsung.sdk.listener.HoverStateListener;
import com.samsung.sdk.listener.PenHoverListener;
import com.samsung.spen.internal.pen.PenStateSource;
import com.samsung.spen.internal.widget.HoverCallbacks;
import com.samsung.spen.settings.PenModeA;
import com.samsung.spen.settings.PenModeB;
import com.samsung.spen.settings.PenModeC;

import java.util.HashMap;

public interface HoverController {
    PenModeA getBrushSettings();

    void refreshIcon();

    void reset();

    boolean isModeEnabled(int mode);

    boolean isModeEnabledFor(int mode, boolean isLeft);

    /**
     * container hosts the hover view and hoverView may be a ready-made one; the two maps carry
     * resource ids and paths for loading one when none is given.
     */
    boolean attachTo(ViewGroup container, ViewGroup hoverView, HashMap<String, Integer> resourceIds, HashMap<String, String> resourcePaths);

    PenModeC getEraserSettings();

    void updateMode(int mode);

    /**
     * state selects which icon source HoverPointerManager shows; iconId and iconSrc feed its state
     * 1 icon.
     */
    void setHoverParams(PenHoverListener buttonListener, int state, int iconId, Drawable iconSrc, HoverIconProvider iconProvider);

    void setTouchListener(HoverButtonListener listener);

    void setPenListener(HoverPenListener listener);

    void setIconListener(HoverModeListener listener);

    void setSettingListener(HoverSettingListener listener);

    void setStateListener(HoverStateListener listener);

    void setEventHandler(PenStateSource eventHandler);

    void setCallbacks(HoverCallbacks callbacks);

    PenModeB getPenSettings();
}
