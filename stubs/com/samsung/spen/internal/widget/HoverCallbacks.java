// Stand-in for the S Pen device SDK: the hover widget that the project's controller drives.
package com.samsung.spen.internal.widget;

import android.content.Context;
import android.view.ViewGroup;

import com.samsung.sdk.listener.HoverModeListener;
import com.samsung.sdk.listener.HoverPenListener;
import com.samsung.sdk.listener.HoverSettingListener;
import com.samsung.sdk.listener.HoverStateListener;
import com.samsung.spen.settings.PenModeA;
import com.samsung.spen.settings.PenModeB;
import com.samsung.spen.settings.PenModeC;

import java.util.HashMap;

public interface HoverCallbacks {
    boolean attachView(ViewGroup v);

    void clear();

    PenModeA getBrushSettings();

    PenModeC getEraserSettings();

    ViewGroup getHoverView();

    PenModeB getPenSettings();

    boolean isModeEnabled(int mode);

    boolean isModeEnabledFor(int mode, boolean isLeft);

    boolean isModeSupported(int mode);

    boolean loadResources(Context context, HashMap<String, Integer> resourceIds, HashMap<String, String> resourcePaths);

    void reset();

    /** enter and exit are View.OnHoverListeners: enter gets hover enter and move, exit gets hover exit. */
    void setEnterExit(Object enter, Object exit);

    void setIconListener(HoverModeListener iconListener);

    void setPenListener(HoverPenListener penListener);

    void setSettingListener(HoverSettingListener settingListener);

    void setStateListener(HoverStateListener stateListener);

    /** touchListener is a View.OnTouchListener for pen touches on the hover view. */
    void setTouchListener(Object touchListener);
}
