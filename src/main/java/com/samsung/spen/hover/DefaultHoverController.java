/*
 * Connects a client of the hover API to two collaborators: a HoverCallbacks object that holds the
 * hover view, listeners and pen settings, and a HoverPointerManager that drives the pointer icon.
 * Each listener setter stores the client's listener in a package-visible field and registers with
 * the callbacks a wrapper built around this controller. HoverTouchListener and HoverIconListener
 * read the client's listener back from those fields. The callbacks start as NullHoverCallbacks, so
 * until setCallbacks runs, setters reach nothing and queries give false or null. setCallbacks,
 * setEventHandler and attachTo each pass the current controller, event handler and callbacks to
 * the pointer manager, so setCallbacks must come before attachTo for both to use the same
 * callbacks.
 */
package com.samsung.spen.hover;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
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
import com.samsung.spen.internal.widget.HoverWidget;
import com.samsung.spen.settings.PenModeA;
import com.samsung.spen.settings.PenModeB;
import com.samsung.spen.settings.PenModeC;
import com.samsung.spen.lib.input.core.SPenDetachmentReceiver;

import java.util.HashMap;

public final class DefaultHoverController implements HoverController {
    private Context context;
    private ViewGroup container = null;
    /**
     * Replaced by attachTo's arguments, which may be null.
     */
    private HashMap<String, Integer> resourceIds = new HashMap();
    private HashMap<String, String> resourcePaths = new HashMap();
    private boolean enabled = true;
    /**
     * Package-visible so the wrapper listeners in this package can read the client's listeners at
     * event time; null means none registered.
     */
    HoverButtonListener touchListener = null;
    HoverPointerManager hoverManager = null;
    private ViewGroup hoverView = null;
    HoverModeListener iconListener = null;
    HoverSettingListener settingListener = null;
    HoverPenListener penListener = null;
    SPenDetachmentReceiver detachmentReceiver = null;
    /**
     * Every call on the starting callbacks does nothing or returns false or null, so a controller
     * built directly needs setCallbacks before attachTo can load a hover view.
     */
    private HoverCallbacks callbacks = new NullHoverCallbacks(this);
    /**
     * Pen state source that the pointer manager's refreshIcon reads; setEventHandler replaces it.
     */
    private PenStateSource eventHandler = new PenStateAdapter(this);

    /**
     * Only modes 1 to 4 pass, and each mode query checks this first, so for example 0 or 5 returns
     * false without reaching the callbacks.
     */
    public static boolean isValidMode(int mode) {
        boolean result = true;
        if (mode != 1 && mode != 2 && mode != 3 && mode != 4) {
            result = false;
        }
        return result;
    }


    /**
     * The pointer manager is built here with the same context, but it holds no controllers until
     * one of the three wiring calls runs.
     */
    public DefaultHoverController(Context context, boolean enable) {
        this.context = context;
        this.enabled = enable;
        this.hoverManager = new HoverPointerManager(this.context);
    }

    /**
     * Attaches hover handling to view through the SDK's hover widget. With a pen, its hover view
     * goes over view; without one nothing changes. Set hover params and listeners on the result.
     */
    public static DefaultHoverController attach(ViewGroup view) {
        DefaultHoverController controller = new DefaultHoverController(view.getContext(), true);
        // Real callbacks are set before attachTo so that the pointer manager and resource loading
        // use them and not the inert defaults.
        controller.setCallbacks(new HoverWidget());
        // A null hoverView makes attachTo ask the callbacks to load resources and supply the view;
        // null maps skip the resource path lookup.
        controller.attachTo(view, null, null, null);
        return controller;
    }


    /**
     * Uses the same validity gate as isModeEnabled, then asks the callbacks.
     */
    private boolean isModeSupported(int mode) {
        boolean result;

        if (!isValidMode(mode)) {
            result = false;
        }
        else {
            result = this.callbacks.isModeSupported(mode);
        }

        return result;
    }

    @Override
    public final PenModeB getPenSettings() {
        return this.callbacks.getPenSettings();
    }

    @Override
    public final void setHoverParams(PenHoverListener buttonListener, int state, int iconId, Drawable iconSrc, HoverIconProvider iconProvider) {
        // Only the pointer manager keeps the icon configuration; the callbacks take part through
        // the enter/exit registration that setHoverConfig performs.
        if (this.hoverManager != null) {
            this.hoverManager.setHoverConfig(buttonListener, state, iconId, iconSrc, iconProvider);
        }
    }

    @Override
    public final void setTouchListener(HoverButtonListener touchListener) {
        this.touchListener = touchListener;

        // A new HoverTouchListener is built for each non-null listener. It reads touchListener
        // from this controller on every touch, so later changes to the field take effect at once.
        if (this.touchListener != null) {
            HoverTouchListener hoverTouchListener = new HoverTouchListener(this);
            this.callbacks.setTouchListener(hoverTouchListener);
        }
        else {
            this.callbacks.setTouchListener(null);
        }
    }

    @Override
    public final void setPenListener(HoverPenListener penListener) {
        this.penListener = penListener;

        // A non-null listener is wrapped in an adapter built on this controller; null is passed on
        // as is, which unregisters it.
        if (this.penListener != null) {
            this.callbacks.setPenListener(new HoverPenAdapter(this));
        }
        else {
            this.callbacks.setPenListener(penListener);
        }
    }

    @Override
    public final void setIconListener(HoverModeListener iconListener) {
        this.iconListener = iconListener;

        if (this.iconListener != null) {
            this.callbacks.setIconListener(new HoverIconListener(this));
        }
        else {
            this.callbacks.setIconListener(null);
        }
    }

    @Override
    public final void setSettingListener(HoverSettingListener settingListener) {
        this.settingListener = settingListener;

        // Same wrap-or-pass-null pattern as setPenListener.
        if (this.settingListener != null) {
            this.callbacks.setSettingListener(new HoverSettingAdapter(this));
        }
        else {
            this.callbacks.setSettingListener(settingListener);
        }
    }

    @Override
    public final void setStateListener(HoverStateListener stateListener) {
        // Handed straight to the callbacks, with no wrapper and no stored copy.
        this.callbacks.setStateListener(stateListener);
    }

    @Override
    public final void setEventHandler(PenStateSource eventHandler) {
        this.eventHandler = eventHandler;

        // Rewires the pointer manager so that refreshIcon reads the new source.
        if (this.hoverManager != null) {
            this.hoverManager.setControllers(this, this.eventHandler, this.callbacks);
        }
    }

    @Override
    public final void setCallbacks(HoverCallbacks callbacks) {
        this.callbacks = callbacks;

        // The pointer manager gets the new callbacks too, so setHoverConfig registers its
        // enter/exit callbacks on the same object.
        if (this.hoverManager != null) {
            this.hoverManager.setControllers(this, this.eventHandler, this.callbacks);
        }
    }

    @Override
    public final boolean isModeEnabled(int mode) {
        boolean result;

        if (!isValidMode(mode)) {
            result = false;
        }
        else {
            result = this.callbacks.isModeEnabled(mode);
        }

        return result;
    }

    @Override
    public final boolean isModeEnabledFor(int mode, boolean isLeft) {
        boolean result;
        if (!isValidMode(mode)) {
            result = false;
        }
        else {
            result = this.callbacks.isModeEnabledFor(mode, isLeft);
        }

        return result;
    }

    @Override
    public final boolean attachTo(ViewGroup container, ViewGroup hoverView, HashMap<String, Integer> resourceIds, HashMap<String, String> resourcePaths) {
        // Both maps are stored as given, null included.
        this.resourceIds = resourceIds;
        this.resourcePaths = resourcePaths;
        this.container = container;
        this.hoverView = hoverView;

        if (this.hoverManager != null) {
            this.hoverManager.setControllers(this, this.eventHandler, this.callbacks);
        }

        if (this.resourcePaths != null) {
            // Only this key is read; a missing key passes null to
            // DrawableProvider.setResourcePath.
            DrawableProvider.setResourcePath(this.resourcePaths.get("R.string.sdk_resource_path"));
        }

        if (this.container != null) {
            // Without a caller-supplied view, the callbacks load resources and provide one. If
            // loading fails, hoverView stays null and nothing is added to the container.
            if (this.hoverView == null) {
                if (this.callbacks.loadResources(this.context, this.resourceIds, this.resourcePaths)) {
                    this.hoverView = this.callbacks.getHoverView();
                }
            }
            else {
                this.callbacks.attachView(this.hoverView);
            }

            if (this.enabled) {
                isModeSupported(0);
            }
            else {
                isModeSupported(1);
            }

            // Scans the container's children so that repeated attachTo calls do not add the same
            // hover view twice.
            int count = this.container.getChildCount();
            boolean found = false;
            for (int i = 0; i < count; i++) {
                View child = this.container.getChildAt(i);
                if (child != null && child.equals(this.hoverView)) {
                    found = true;
                    break;
                }
            }

            if (!found && this.hoverView != null) {
                this.container.addView(this.hoverView);
            }
        }

        if (this.hoverView != null) {
            this.callbacks.attachView(this.hoverView);
        }

        // Returns true in every case, even when no view was attached.
        return true;
    }

    @Override
    public final PenModeC getEraserSettings() {
        return this.callbacks.getEraserSettings();
    }

    @Override
    public final void updateMode(int mode) {
        // Only recomputes the drawable for the mode; it appears on the next hover enter.
        if (this.hoverManager != null) {
            this.hoverManager.updateIcon(mode);
        }
    }

    @Override
    public final PenModeA getBrushSettings() {
        return this.callbacks.getBrushSettings();
    }

    @Override
    public final void refreshIcon() {
        if (this.hoverManager != null) {
            this.hoverManager.refreshIcon();
        }
    }

    @Override
    public final void reset() {
        this.callbacks.reset();
    }
}
