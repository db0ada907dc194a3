/*
 * Drives the system hover pointer icon through PointerIconCore in two separate steps. First,
 * refreshIcon, updateIcon, updateEraserIcon and updateBrushIcon compute hoverDrawable, or in one
 * case stockIconId, from pen state, settings and an optional HoverIconProvider, without touching
 * the pointer. Second, updateHoverIcon applies the chosen icon on hover enter or pen button
 * release, and hover exit resets to icon 1 and removes the custom icon id. setHoverConfig stores
 * the client's configuration and setControllers the collaborators; DefaultHoverController makes
 * both calls. Each PointerIconCore call first checks HoverSupport.isEnabled, then logs and
 * swallows reflection and resource failures.
 */
package com.samsung.spen.hover;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;

import com.samsung.sdk.listener.HoverIconProvider;
import com.samsung.sdk.listener.PenHoverListener;
import com.samsung.spen.internal.pen.PenStateSource;
import com.samsung.spen.internal.widget.HoverCallbacks;
import com.samsung.spen.settings.PenModeA;
import com.samsung.spen.settings.PenModeB;
import com.samsung.spen.settings.PenModeC;
import com.samsung.spen.lib.input.HoverSupport;
import com.samsung.spen.lib.input.core.PointerIconCore;

import java.lang.reflect.InvocationTargetException;

/**
 * Keeps the pointer hover icon in step with the pen. State 1 shows customDrawable or the stock
 * icon defaultIconId. States 2 and 3 show hoverDrawable or stockIconId, and state 3 asks for the
 * selected variant of each drawable. Any other state leaves the icon alone.
 */
public final class HoverPointerManager {
    private Context context = null;
    private HoverController hoverController = null;
    private PenStateSource penState = null;
    private HoverCallbacks hoverCallbacks = null;
    /**
     * Receives pen side-button transitions from updateButtonState.
     */
    PenHoverListener buttonListener = null;
    /**
     * When set, its drawables replace the ones DrawableProvider builds in every compute method.
     */
    private HoverIconProvider iconProvider = null;
    private DrawableProvider drawableProvider = null;
    /**
     * Id that setCustomHoveringIcon returned for the last applied drawable, -1 if none or on
     * failure; hover exit passes it to removeCustomIcon.
     */
    int hoverIconId = -1;
    int defaultIconId = -1; // Pointer icon ID
    /**
     * Fallback for states 2 and 3; only refreshIcon's removed-pen branch sets it.
     */
    private int stockIconId = -1;
    /**
     * State 1 icon, taken from setHoverConfig's iconSrc.
     */
    Drawable customDrawable = null;
    /**
     * State 2 and 3 icon computed by the refresh methods; it may be null.
     */
    Drawable hoverDrawable = null;
    /**
     * Set only by setHoverConfig; the starting 0 makes updateHoverIcon apply nothing.
     */
    int state = 0;

    public HoverPointerManager(Context context) {
        this.context = context;
        this.drawableProvider = new DrawableProvider(this.context);
    }

    /**
     * Returns the id PointerIconCore assigns to the drawable, or -1 when hover is disabled, the
     * drawable is null or the call throws.
     */
    private int applyCustomIcon(Drawable drawable) {
        int result = -1;

        if (HoverSupport.isEnabled(this.context) && drawable != null) {
            try {
                result = PointerIconCore.getInstance().setCustomHoveringIcon(drawable);
            }
            catch (IllegalArgumentException iae) {
                Log.e("HoverPointerManager", "setCustomHoveringIcon() IllegalArgumentException");
                iae.printStackTrace();
            }
            catch (Resources.NotFoundException nfe) {
                Log.e("HoverPointerManager", "setCustomHoveringIcon() NotFoundException");
                nfe.printStackTrace();
            }
            catch (ClassNotFoundException cnfe) {
                Log.e("HoverPointerManager", "setCustomHoveringIcon() ClassNotFoundException");
                cnfe.printStackTrace();
            }
            catch (NoSuchMethodException nsme) {
                Log.e("HoverPointerManager", "setCustomHoveringIcon() NoSuchMethodException");
                nsme.printStackTrace();
            }
            catch (IllegalAccessException iae) {
                Log.e("HoverPointerManager", "setCustomHoveringIcon() IllegalAccessException");
                iae.printStackTrace();
            }
            catch (InvocationTargetException ite) {
                Log.e("HoverPointerManager", "setCustomHoveringIcon() InvocationTargetException");
                ite.printStackTrace();
            }
        }

        return result;
    }

    // Tracks the pen button state between events and returns the new state;
    // re-applies the hover icon on button release when requested
    final int updateButtonState(MotionEvent event, int previousState, boolean refresh) {
        if (event != null) {
            int buttonState = event.getButtonState();
            Log.e("HoverPointerManager", "Test Hover Cur=" + buttonState + "Pre=" + previousState);
            // Only exact transitions count. For example, previous 0 and current BUTTON_SECONDARY
            // fires down once, while a held button (both BUTTON_SECONDARY) fires nothing; other
            // button combinations fire nothing but are still stored.
            if (previousState == 0 && buttonState == MotionEvent.BUTTON_SECONDARY) {
                if (this.buttonListener != null) {
                    this.buttonListener.onPenButtonDown();
                }
            }
            else if (previousState == MotionEvent.BUTTON_SECONDARY && buttonState == 0) {
                if (this.buttonListener != null) {
                    this.buttonListener.onPenButtonUp();
                }
                if (refresh) {
                    updateHoverIcon();
                }
            }
            // The caller must pass the returned value back as previousState on the next event; a
            // null event returns it unchanged.
            previousState = buttonState;
        }
        return previousState;
    }

    /**
     * Each drawable getter returns null without a DrawableProvider and passes selected through, so
     * state 3 gets the selected variant.
     */
    private Drawable getIconDrawable(int iconID, boolean selected) {
        return this.drawableProvider == null ? null : this.drawableProvider.getIconDrawable(iconID, selected);
    }

    private Drawable getBrushDrawable(PenModeA settings, boolean selected) {
        return this.drawableProvider == null ? null : this.drawableProvider.getBrushDrawable(settings, selected);
    }

    private Drawable getPenDrawable(PenModeB settings, boolean selected) {
        return this.drawableProvider == null ? null : this.drawableProvider.getPenDrawable(settings, selected);
    }

    private Drawable getEraserDrawable(PenModeC settings, boolean selected) {
        return this.drawableProvider == null ? null : this.drawableProvider.getEraserDrawable(settings, selected);
    }

    private Drawable getDefaultDrawable(boolean selected) {
        return this.drawableProvider == null ? null : this.drawableProvider.getDefaultDrawable(selected);
    }

    // Applies the icon on hover enter and removes the custom icon on hover exit
    final boolean handleHoverEvent(MotionEvent event) {
        // Returns false only for a null event; any other action, acted on or not, gives true.
        boolean handled = true;
        if (event != null) {
            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                updateHoverIcon();
            }
            else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                // Exit removes the icon under the same conditions under which enter applies one;
                // in state 0 nothing is removed.
                if (this.state == 1) {
                    if (this.customDrawable != null) {
                        removeCustomIcon(this.hoverIconId);
                    }
                    else if (this.defaultIconId != -1) {
                        removeCustomIcon(this.hoverIconId);
                    }
                }
                else if ((this.state == 2 || this.state == 3) && (this.hoverDrawable != null || this.stockIconId != -1)) {
                    removeCustomIcon(this.hoverIconId);
                }
            }
        }
        else {
            handled = false;
        }
        return handled;
    }

    private Drawable getHoverDrawable(boolean selected) {
        return this.drawableProvider == null ? null : this.drawableProvider.getHoverDrawable(selected);
    }

    /**
     * Returns true only if setHoveringIcon completed; hoverIconId is left as is.
     */
    private boolean applyStockIcon(int hoverId) {
        boolean result = false;

        if (HoverSupport.isEnabled(this.context)) {
            try {
                PointerIconCore.getInstance().setHoveringIcon(hoverId);
                result = true;
            }
            catch (IllegalArgumentException iae) {
                Log.e("HoverPointerManager", "setHoveringIcon() IllegalArgumentException");
                iae.printStackTrace();
            }
            catch (Resources.NotFoundException nfe) {
                Log.e("HoverPointerManager", "setHoveringIcon() NotFoundException");
                nfe.printStackTrace();
            }
            catch (ClassNotFoundException cnfe) {
                Log.e("HoverPointerManager", "setHoveringIcon() ClassNotFoundException");
                cnfe.printStackTrace();
            }
            catch (NoSuchMethodException nsme) {
                Log.e("HoverPointerManager", "setHoveringIcon() NoSuchMethodException");
                nsme.printStackTrace();
            }
            catch (IllegalAccessException iae) {
                Log.e("HoverPointerManager", "setHoveringIcon() IllegalAccessException");
                iae.printStackTrace();
            }
            catch (InvocationTargetException ite) {
                Log.e("HoverPointerManager", "setHoveringIcon() InvocationTargetException");
                ite.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Resets the pointer to icon 1 before removing the custom id, and returns true only if both
     * calls complete; setHoverConfig passes -1 when no drawable is configured.
     */
    final boolean removeCustomIcon(int iconId) {
        boolean result = false;

        if (HoverSupport.isEnabled(this.context)) {
            try {
                PointerIconCore.getInstance().setHoveringIcon(1);
                PointerIconCore.getInstance().removeCustomHoveringIcon(iconId);
                result = true;
            }
            catch (IllegalArgumentException iae) {
                Log.e("HoverPointerManager", "removeCustomHoveringIcon() IllegalArgumentException");
                iae.printStackTrace();
            }
            catch (ClassNotFoundException cnfe) {
                Log.e("HoverPointerManager", "removeCustomHoveringIcon() ClassNotFoundException");
                cnfe.printStackTrace();
            }
            catch (NoSuchMethodException nsme) {
                Log.e("HoverPointerManager", "removeCustomHoveringIcon() NoSuchMethodException");
                nsme.printStackTrace();
            }
            catch (IllegalAccessException iae) {
                Log.e("HoverPointerManager", "removeCustomHoveringIcon() IllegalAccessException");
                iae.printStackTrace();
            }
            catch (InvocationTargetException ite) {
                Log.e("HoverPointerManager", "removeCustomHoveringIcon() IllegalAccessException");
                ite.printStackTrace();
            }
        }

        return result;
    }

    /**
     * In state 1 the custom drawable wins over defaultIconId. In states 2 and 3 hoverDrawable wins
     * over stockIconId. Only the drawable paths update hoverIconId.
     */
    final void updateHoverIcon() {
        if (this.state == 1) {
            if (this.customDrawable != null) {
                this.hoverIconId = applyCustomIcon(this.customDrawable);
            }
            else if (this.defaultIconId != -1) {
                applyStockIcon(this.defaultIconId);
            }
        }
        else if (this.state == 2 || this.state == 3) {
            if (this.hoverDrawable != null) {
                this.hoverIconId = applyCustomIcon(this.hoverDrawable);
            }
            else if (this.stockIconId != -1) {
                applyStockIcon(this.stockIconId);
            }
        }
    }

    /**
     * Recomputes hoverDrawable or stockIconId from the pen but does not apply it. The result
     * shows on the next hover enter through updateHoverIcon. Does nothing without penState. Checks
     * run in this order: removed pen, then proximity, then pen mode.
     */
    final void refreshIcon() {
        if (this.penState != null) {
            if (this.penState.isPenRemoved()) {
                if (this.state == 2 || this.state == 3) {
                    // Clearing the drawable makes updateHoverIcon fall back to stock icon 5.
                    // stockIconId stays 5 afterwards.
                    this.hoverDrawable = null;
                    this.stockIconId = 5;
                    return;
                }
                return;
            }
            // In proximity the pen mode is not consulted; the default drawable is used.
            if (this.penState.isPenInProximity()) {
                if (this.state == 2 || this.state == 3) {
                    // For example, state 3 gives selected true and state 2 gives false.
                    boolean selected = this.state == 3;
                    // A provider's drawable replaces the built one. If the provider returns null,
                    // hoverDrawable becomes null and updateHoverIcon falls back to stockIconId
                    // when that is not -1.
                    if (this.iconProvider != null) {
                        getDefaultDrawable(selected);

                        this.hoverDrawable = this.iconProvider.getHoverIcon();
                        return;
                    }

                    this.hoverDrawable = getDefaultDrawable(selected);
                }
            }
            else {
                // Out of proximity the pen mode picks the icon: 10 and 11 use pen settings, 12 the
                // eraser, 14 the brush, and any other mode the hover drawable.
                switch (this.penState.getPenMode()) {
                    case 10:
                    case 11: {
                        if (this.state != 2 && this.state != 3) {
                            return;
                        }

                        boolean selected = this.state == 3;
                        // Without a hoverController, modes 10 and 11 leave hoverDrawable
                        // unchanged.
                        if (this.hoverController != null) {
                            PenModeB settings = this.hoverController.getPenSettings();
                            if (this.iconProvider != null) {
                                getPenDrawable(settings, selected);

                                this.hoverDrawable = this.iconProvider.getModeBIcon();
                                return;
                            }

                            this.hoverDrawable = getPenDrawable(settings, selected);
                            return;
                        }
                        break;
                    }
                    case 12: {
                        this.updateEraserIcon();
                        break;
                    }
                    case 14: {
                        this.updateBrushIcon();
                        break;
                    }
                    default: {
                        if (this.state != 2 && this.state != 3) {
                            return;
                        }

                        boolean selected = this.state == 3;
                        if (this.iconProvider != null) {
                            getHoverDrawable(selected);

                            this.hoverDrawable = this.iconProvider.getDefaultIcon();
                            return;
                        }

                        this.hoverDrawable = getHoverDrawable(selected);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Called from DefaultHoverController.updateMode with the mode id passed straight to the icon
     * lookup. It does nothing outside states 2 and 3 and, like refreshIcon, only computes.
     */
    final void updateIcon(int mode) {
        if (this.state == 2 || this.state == 3) {
            boolean selected = this.state == 3;
            if (this.iconProvider != null) {
                getIconDrawable(mode, selected);

                this.hoverDrawable = this.iconProvider.getHoverIcon();
                return;
            }

            this.hoverDrawable = getIconDrawable(mode, selected);
        }
    }

    public final void setHoverConfig(PenHoverListener buttonListener, int state, int iconId, Drawable iconSrc, HoverIconProvider iconProvider) {
        // All five settings are replaced together, so a later call with a null iconProvider drops
        // an earlier provider.
        this.buttonListener = buttonListener;
        this.iconProvider = iconProvider;
        this.defaultIconId = iconId;
        this.customDrawable = iconSrc;
        this.state = state;
        // When HoverSupport.isSupported() is false, the call only stores the settings.
        if (HoverSupport.isSupported()) {
            // Without a custom drawable any earlier custom icon is cleared, passing -1 as the id.
            if (HoverSupport.isEnabled(this.context) && this.customDrawable == null) {
                removeCustomIcon(-1);
            }

            // Callbacks are cleared only when state is 0, neither a listener nor a provider is
            // set, and one icon source is missing; for example, state 0, iconId 7, a null drawable
            // and no listeners clears them. Otherwise new show and hide callbacks are registered,
            // but only if setControllers has already supplied hoverCallbacks.
            if (this.state == 0 && (this.defaultIconId == -1 || this.customDrawable == null) && this.buttonListener == null && this.iconProvider == null) {
                if (this.hoverCallbacks == null) {
                    return;
                }

                this.hoverCallbacks.clear();
            }
            else {
                ShowCallback showCallback = new ShowCallback(this);
                HideCallback hideCallback = new HideCallback(this);
                if (this.hoverCallbacks != null) {
                    this.hoverCallbacks.setEnterExit(showCallback, hideCallback);
                }
            }
        }
    }

    /**
     * Needed before refreshIcon or the mode icon updates can do anything. refreshIcon returns at
     * once without penState, and the mode icons need hoverController. DefaultHoverController calls
     * this from setEventHandler, setCallbacks and attachTo.
     */
    public final void setControllers(HoverController hoverController, PenStateSource penState, HoverCallbacks hoverCallbacks) {
        this.hoverController = hoverController;
        this.penState = penState;
        this.hoverCallbacks = hoverCallbacks;
    }

    /**
     * Reached from refreshIcon for pen mode 12; the eraser settings come from the controller, and
     * NullHoverCallbacks makes them null.
     */
    final void updateEraserIcon() {
        if (this.state == 2 || this.state == 3) {
            boolean selected = this.state == 3;

            if (this.hoverController != null) {
                PenModeC settings = this.hoverController.getEraserSettings();
                if (this.iconProvider != null) {
                    getEraserDrawable(settings, selected);

                    this.hoverDrawable = this.iconProvider.getModeCIcon();
                    return;
                }

                this.hoverDrawable = getEraserDrawable(settings, selected);
            }
        }
    }

    /**
     * Same as updateEraserIcon for pen mode 14, using brush settings and the provider's mode A
     * icon.
     */
    final void updateBrushIcon() {
        if (this.state == 2 || this.state == 3) {
            boolean selected = this.state == 3;
            if (this.hoverController != null) {
                PenModeA settings = this.hoverController.getBrushSettings();
                if (this.iconProvider != null) {
                    getBrushDrawable(settings, selected);

                    this.hoverDrawable = this.iconProvider.getModeAIcon();
                    return;
                }

                this.hoverDrawable = getBrushDrawable(settings, selected);
            }
        }
    }
}
