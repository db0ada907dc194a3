// Stand-in for the S Pen device SDK: the device's hover pointer icon, a stock icon id or a custom drawable.
package com.samsung.spen.lib.input.core;

import android.graphics.drawable.Drawable;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/** Custom icons get ids from FIRST_CUSTOM on; lower ids are stock icons, 1 the plain pointer. */
public final class PointerIconCore {
    private static final int FIRST_CUSTOM = 100;
    private static final PointerIconCore INSTANCE = new PointerIconCore();
    private final HashMap<Integer, Drawable> custom = new HashMap<>();
    private int nextId = FIRST_CUSTOM;
    private int icon = 1;

    public static PointerIconCore getInstance() {
        return INSTANCE;
    }

    public Drawable getCustomHoveringIcon(int id) {
        return custom.get(id);
    }

    public int getHoveringIcon() {
        return icon;
    }

    /** -1 removes them all; a removed icon that shows gives way to the plain pointer. */
    public void removeCustomHoveringIcon(int id) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        if (id == -1) {
            custom.clear();
        } else {
            custom.remove(id);
        }
        if (icon >= FIRST_CUSTOM && !custom.containsKey(icon)) {
            icon = 1;
        }
    }

    public int setCustomHoveringIcon(Drawable drawable) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        if (drawable == null) {
            throw new IllegalArgumentException("no icon");
        }
        custom.put(nextId, drawable);
        icon = nextId;
        return nextId++;
    }

    public void setHoveringIcon(int id) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        if (id < 0 || (id >= FIRST_CUSTOM && !custom.containsKey(id))) {
            throw new IllegalArgumentException("no icon " + id);
        }
        icon = id;
    }
}
