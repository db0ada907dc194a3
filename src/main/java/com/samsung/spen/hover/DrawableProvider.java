/*
 * Hover icons are read from image files in a folder that is set once for the whole process through
 * the static setResourcePath. Every getter passes a fixed base name to load, which builds the file
 * name and decodes it only if the file exists. A getter called before the path is set returns null
 * rather than failing.
 */
package com.samsung.spen.hover;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.samsung.spen.settings.PenModeA;
import com.samsung.spen.settings.PenModeB;
import com.samsung.spen.settings.PenModeC;

import java.io.File;

/**
 * Loads the hover icons as PNG files from the SDK resource folder that attachTo sets (name.png, or
 * name_selected.png for the selected variant). Each getter returns null without a folder or file.
 */
final class DrawableProvider {
    /**
     * Shared by every provider instance; it stays null until setResourcePath runs.
     */
    private static String resourcePath = null;
    private final Context context;

    DrawableProvider(Context context) {
        this.context = context;
    }

    static void setResourcePath(String path) {
        resourcePath = path;
    }

    private Drawable load(String name, boolean selected) {
        // With name "hover" and selected true, this resolves to the file hover_selected.png inside
        // resourcePath.
        File file = resourcePath == null ? null : new File(resourcePath, name + (selected ? "_selected.png" : ".png"));
        // isFile is false for a missing path and for a directory, so both of these give null
        // instead of an empty drawable.
        return file == null || !file.isFile() ? null : new BitmapDrawable(this.context.getResources(), file.getPath());
    }

    Drawable getDefaultDrawable(boolean selected) {
        return load("default", selected);
    }

    Drawable getHoverDrawable(boolean selected) {
        return load("hover", selected);
    }

    /**
     * The numeric id becomes part of the file name; for example, iconId 7 loads icon_7.png.
     */
    Drawable getIconDrawable(int iconId, boolean selected) {
        return load("icon_" + iconId, selected);
    }

    Drawable getBrushDrawable(PenModeA settings, boolean selected) {
        return load("brush", selected);
    }

    Drawable getPenDrawable(PenModeB settings, boolean selected) {
        return load("pen", selected);
    }

    Drawable getEraserDrawable(PenModeC settings, boolean selected) {
        return load("eraser", selected);
    }
}
