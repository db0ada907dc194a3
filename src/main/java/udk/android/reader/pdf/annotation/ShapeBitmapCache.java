/*
 * Renders icon shapes by reading a small set of PDF path operators from each icon definition's
 * appearance text, then hands out tinted copies. Each public getter checks the name against its
 * own list, renders or reuses the cached master, copies it, and multiplies a tint over the copy.
 * Rendering and recycling are synchronized on the instance.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.unidocs.commonlib.util.CommonUtil;
import com.unidocs.commonlib.util.RegexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import udk.android.reader.env.LibConfiguration;

/**
 * A process-wide cache of icon bitmaps rendered from appearance path operators. Entries are keyed
 * by icon name and drawn at LibConfiguration.iconScale.
 */
public final class ShapeBitmapCache {
    
    private static ShapeBitmapCache instance;
    
    private HashMap<String, Bitmap> bitmapCache;

    private Paint maskPaint = new Paint();
    /**
     * The scale the cached bitmaps were rendered at. It starts at 0, so the first render clears
     * the empty cache and records the current iconScale.
     */
    private float scale;

    private ShapeBitmapCache() {

        // MULTIPLY scales each pixel of a copy by the tint: black strokes stay black, white fills
        // take the tint colour, and transparent pixels stay transparent.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        
        bitmapCache = new HashMap<String, Bitmap>();
    }

    private synchronized Bitmap renderBitmap(String iconName) {
        
        // The cache holds one scale only, and an iconScale change recycles every cached bitmap.
        // Callers only ever receive copies, so bitmaps already handed out stay usable.
        if (scale != LibConfiguration.iconScale) {
            
            // Scale changed, cached bitmaps are no longer valid
            recycleBitmaps(); 
        } 
        
        scale = LibConfiguration.iconScale;
        
        Bitmap b = bitmapCache.get(iconName);
        if (b == null) {

            // Precondition: iconShapes holds a definition for every name the public getters
            // accept.
            IconDefinition iconDef = IconAnnotation.iconShapes.get(iconName);
            // For example, a 20 x 24 box at iconScale 1.5 gives a 30 x 36 bitmap. Fractions are
            // truncated, and a side truncated to 0 makes createBitmap throw.
            RectF bbox = iconDef.getBoundingBox();
    
            // Prepare canvas
    
            b = Bitmap.createBitmap((int)(bbox.width() * LibConfiguration.iconScale),
                (int)(bbox.height() * LibConfiguration.iconScale), Bitmap.Config.ARGB_8888);
    
            Canvas canvas = new Canvas(b);
    
            // Flip vertically: PDF coordinates grow upwards
            canvas.save();
            // For example, with iconScale 2 and a 36-pixel-high bitmap, PDF point (5, 0) maps to
            // pixel (10, 36) and point (5, 18) maps to pixel (10, 0).
            canvas.translate(0, b.getHeight());
            canvas.scale(1.0f * LibConfiguration.iconScale, -1.0f * LibConfiguration.iconScale);
    
            Paint strokePaint = new Paint();
            Paint fillPaint = new Paint();
    
            // Note and Comment icons are drawn without anti-aliasing; every other icon gets
            // smoothed edges.
            if (!CommonUtil.equalsAny(iconName, new String[] {"Note", "Comment"})) {
    
                strokePaint.setAntiAlias(true);
                fillPaint.setAntiAlias(true);
            }
    
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.BLACK);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(Color.WHITE);
    
            // Operands collect in xy until an operator token arrives. Each operator reads them
            // from index 0, and the list is cleared after every non-number token, including
            // unknown ones.
            String appearance = iconDef.getAppearance();
            List<Float> xy = new ArrayList<Float>();
            Path path = null;
    
            // Interpret the path operators of the appearance stream
            String[] lines = appearance.split("\\s");
            for (String s : lines) {
    
                // Only tokens made entirely of digits, dots and minus signs count as operands. Any
                // other token goes to the operator branch.
                boolean isNumber = RegexUtil.testEquals(s, "[0-9\\.\\-]+");
    
                if (isNumber) {
    
                    xy.add(Float.parseFloat(s));
                } else {
    
                    // Removing the asterisk folds the even-odd forms, such as f* and B*, into the
                    // plain operators, so both use the path's default fill rule.
                    s = s.replace("*", "");
                    
                    if ("m".equals(s)) {
    
                        // The path is created once; each paint operator draws it and then resets
                        // it, so the next subpaths start a new path.
                        if (path == null) {
    
                            path = new Path();
                        }
                        
                        // For example, the tokens 2 3 m move to (2, 3) in PDF units.
                        path.moveTo(xy.get(0), xy.get(1));
                    } else if ("c".equals(s)) {
    
                        // c takes six operands: two control points, then the end point.
                        path.cubicTo(xy.get(0), xy.get(1),
                            xy.get(2), xy.get(3), xy.get(4),
                            xy.get(5));
                    } else if ("l".equals(s)) {
    
                        path.lineTo(xy.get(0), xy.get(1));
                    } else if ("h".equals(s)) {
    
                        path.close();
                    } else if ("B".equals(s)) {
    
                        canvas.drawPath(path, fillPaint);
                        canvas.drawPath(path, strokePaint);
                        path.reset();
                    } else if ("S".equals(s)) {
    
                        canvas.drawPath(path, strokePaint);
                        path.reset();
                    } else if ("s".equals(s)) {
                        
                        path.close();
                        canvas.drawPath(path, strokePaint);
                        path.reset();
                    } else if ("f".equals(s.toLowerCase())) {
                        
                        // Both f and F fill without a stroke, because the token is lower-cased
                        // before the check.
                        canvas.drawPath(path, fillPaint);
                        path.reset();
                    }
                    
                    xy.clear();
                }
            }
    
            canvas.restore();
    
            // Only a completed render is stored. If parsing throws, the name has no entry and is
            // rendered again on the next call.
            bitmapCache.put(iconName, b);
        }

        return b;
    }

    public static ShapeBitmapCache getInstance() {

        if (instance == null) {

            instance = new ShapeBitmapCache();
        }

        return instance;
    }

    /**
     * Recycles every cached master and empties the map, so the next request renders again. Only
     * masters are recycled, never the copies callers hold.
     */
    private synchronized void recycleBitmaps() {
        
        for (Bitmap b : bitmapCache.values()) {

            b.recycle();
        }
        
        bitmapCache.clear();
    }

    /**
     * Returns null when iconName is not in IconAnnotation.iconNames. Otherwise it returns a new
     * mutable ARGB copy owned by the caller, so each call allocates a fresh bitmap.
     */
    public final Bitmap getTintedBitmap(String iconName, int tint) {

        Bitmap b = null;

        if (CommonUtil.equalsAny(iconName, IconAnnotation.iconNames, true)) {

            Bitmap original = renderBitmap(iconName);

            if (original != null) {

                b = original.copy(Bitmap.Config.ARGB_8888, true);

                Canvas cv = new Canvas(b);
                maskPaint.setColor(tint);
                // The rect covers the whole copy, so every pixel is multiplied by the tint.
                cv.drawRect(new Rect(0, 0, original.getWidth(), original.getHeight()), maskPaint);
            }
        }

        return b;
    }

    /**
     * Same as getTintedBitmap, but it accepts the FileAttachmentAnnotation built-in icon names.
     * Both getters share one cache keyed by name.
     */
    public final Bitmap getTintedAltBitmap(String iconName, int tint) {

        Bitmap b = null;

        if (CommonUtil.equalsAny(iconName, FileAttachmentAnnotation.builtinIconNames, true)) {

            Bitmap original = renderBitmap(iconName);

            if (original != null) {

                b = original.copy(Bitmap.Config.ARGB_8888, true);

                Canvas cv = new Canvas(b);
                maskPaint.setColor(tint);
                cv.drawRect(new Rect(0, 0, original.getWidth(), original.getHeight()), maskPaint);
            }
        }

        return b;
    }
}
