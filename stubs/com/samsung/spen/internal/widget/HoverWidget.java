// Stand-in for the S Pen device SDK: the hover widget; with a pen it lays a hover view over the app's view and hands pen events on.
package com.samsung.spen.internal.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.samsung.sdk.listener.HoverModeListener;
import com.samsung.sdk.listener.HoverPenListener;
import com.samsung.sdk.listener.HoverSettingListener;
import com.samsung.sdk.listener.HoverStateListener;
import com.samsung.spen.lib.input.HoverSupport;
import com.samsung.spen.settings.PenModeA;
import com.samsung.spen.settings.PenModeB;
import com.samsung.spen.settings.PenModeC;

import java.util.HashMap;

/** Hover events are never consumed. This device sends no mode, pen, setting or state events. */
public class HoverWidget implements HoverCallbacks {
    private final PenModeA brush = new PenModeA();
    private final PenModeB pen = new PenModeB();
    private final PenModeC eraser = new PenModeC();
    private ViewGroup hoverView;
    private View.OnHoverListener enter;
    private View.OnHoverListener exit;
    private View.OnTouchListener touch;

    private static boolean isPen(MotionEvent e) {
        int tool = e.getToolType(0);
        return HoverSupport.isSupported() && (tool == MotionEvent.TOOL_TYPE_STYLUS || tool == MotionEvent.TOOL_TYPE_ERASER);
    }

    @Override
    public boolean attachView(ViewGroup v) {
        v.setOnHoverListener((view, e) -> {
            View.OnHoverListener l = e.getActionMasked() == MotionEvent.ACTION_HOVER_EXIT ? exit : enter;
            if (l != null && isPen(e)) {
                l.onHover(view, e);
            }
            return false;
        });
        v.setOnTouchListener((view, e) -> touch != null && isPen(e) && touch.onTouch(view, e));
        return true;
    }

    @Override
    public void clear() {
        enter = null;
        exit = null;
    }

    @Override
    public PenModeA getBrushSettings() {
        return brush;
    }

    @Override
    public PenModeC getEraserSettings() {
        return eraser;
    }

    @Override
    public ViewGroup getHoverView() {
        return hoverView;
    }

    @Override
    public PenModeB getPenSettings() {
        return pen;
    }

    @Override
    public boolean isModeEnabled(int mode) {
        return HoverSupport.isSupported();
    }

    @Override
    public boolean isModeEnabledFor(int mode, boolean isLeft) {
        return HoverSupport.isSupported();
    }

    @Override
    public boolean isModeSupported(int mode) {
        return HoverSupport.isSupported();
    }

    @Override
    public boolean loadResources(Context context, HashMap<String, Integer> resourceIds, HashMap<String, String> resourcePaths) {
        if (!HoverSupport.isSupported()) {
            return false;
        }
        hoverView = new FrameLayout(context);
        hoverView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    @Override
    public void reset() {
        clear();
        touch = null;
    }

    @Override
    public void setEnterExit(Object enter, Object exit) {
        this.enter = (View.OnHoverListener) enter;
        this.exit = (View.OnHoverListener) exit;
    }

    @Override
    public void setIconListener(HoverModeListener iconListener) {
    }

    @Override
    public void setPenListener(HoverPenListener penListener) {
    }

    @Override
    public void setSettingListener(HoverSettingListener settingListener) {
    }

    @Override
    public void setStateListener(HoverStateListener stateListener) {
    }

    @Override
    public void setTouchListener(Object touchListener) {
        touch = (View.OnTouchListener) touchListener;
    }
}
