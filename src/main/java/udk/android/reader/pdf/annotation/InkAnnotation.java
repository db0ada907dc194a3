/*
 * Holds a freehand pen annotation as two sets of strokes: strokes loaded from the document
 * (inkData, in PDF coordinates) and strokes drawn in the UI, kept as integer point lists
 * multiplied by baseSize. startStroke, addPoint, redrawLastPoint and discardStroke grow or drop
 * the newest UI stroke together with its Path. undo and redo only move strokeIndex and then
 * rebuild every Path from scratch. draw, hitTest and getBounds read the Path list and scale by
 * zoom / baseSize to turn stored units into screen pixels. The stroke lists, the paths and
 * strokeIndex are read and written under the shared lock object.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.unidocs.commonlib.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import udk.android.reader.res.RequestCodes;
import udk.android.reader.pdf.PDF;
import udk.android.util.ErrorLogger;
import udk.android.util.GeometryUtil;

/**
 * 펜 어노테이션
 *
 */
public final class InkAnnotation extends Annotation {
    /**
     * Stroke point arrays as read from the document, in PDF coordinates; kept so that rebuildPaths
     * can regenerate the loaded strokes in front of the UI strokes.
     */
    private List<double[]> inkData;
    /**
     * Strokes drawn in the UI, each a flat list x0, y0, x1, y1 of page coordinates at zoom 1 times
     * baseSize, truncated to int; entries above strokeIndex are undone strokes kept for redo.
     */
    private List<List<Integer>> strokePoints;
    /**
     * Drawable paths in baseSize units: the loaded strokes first, then one path per visible UI
     * stroke.
     */
    private List<Path> paths;
    // 실행 취소/다시 실행 시 현재 마지막 스트로크의 위치
    private int strokeIndex;
    // 좌표를 정수로 저장하기 위해 곱하는 배율
    private float baseSize = 100;
    /**
     * Used under a canvas scaled down by baseSize, which is why setStrokeScale multiplies the
     * width by baseSize.
     */
    private Paint paint;
    private Object lock = new Object();

    /**
     * setStrokes(null) leaves no loaded strokes, an empty path list and strokeIndex -1, so the
     * first startStroke moves strokeIndex to 0.
     */
    public InkAnnotation(PDF pdf, int pageIndex, double[] uiRect, boolean newlyCreated) {
        super(pdf, pageIndex, uiRect);
        setNewlyCreated(newlyCreated);

        setStrokes(null);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Two list entries make one point, so a stroke of 6 entries has 3 points; a stroke must have
     * been started, since strokeIndex -1 is not a valid index.
     */
    public int getPointCount() {
        synchronized (lock) {
            List<Integer> points = strokePoints.get(strokeIndex);
            return points.size() / 2;
        }
    }

    /**
     * Removes the undone strokes above strokeIndex before returning, so the caller sees only
     * visible strokes and redo stops being possible; the returned list is the live field.
     */
    public List<List<Integer>> getStrokePoints() {
        synchronized (lock) {
            for (int i = strokePoints.size() - 1; i > strokeIndex; i--) {
                strokePoints.remove(i);
            }

            return strokePoints;
        }
    }

    public float getBaseSize() {
        return baseSize;
    }

    /**
     * True while undo has left strokes above strokeIndex; for example three strokes after two
     * undos give strokeIndex 0 and 0 < 2.
     */
    public boolean canRedo() {
        synchronized (lock) {
            return strokeIndex < strokePoints.size() - 1;
        }
    }

    /**
     * Counts only strokes drawn in the UI; strokes loaded through setStrokes do not make this
     * true.
     */
    public boolean hasStrokes() {
        synchronized (lock) {
            return strokeIndex >= 0;
        }
    }

    @Override
    public void setColorValue(int colorValue) {
        super.setColorValue(colorValue);
        paint.setColor(getColor());
    }

    @Override
    public void setStrokeScale(float strokeScale) {
        super.setStrokeScale(strokeScale);
        // For example a stroke width of 2 becomes 200 stored units, which draw turns back into 2 ×
        // zoom pixels.
        paint.setStrokeWidth(getStrokeWidth() * baseSize);
    }

    /**
     * Replaces the loaded strokes and clears every UI stroke along with the undo and redo history;
     * null or empty data gives an empty path list.
     */
    public void setStrokes(List<double[]> strokeData) {
        synchronized (lock) {
            strokePoints = new ArrayList<List<Integer>>();
            strokeIndex = -1;
            inkData = strokeData;
            paths = CollectionUtil.isNotEmpty(inkData) ? buildPaths(inkData) : new ArrayList<Path>();
        }
    }

    /**
     * Converts the screen point exactly as startStroke and addPoint do and compares it with the
     * last stored point, so callers can tell a repeated touch position; a stroke must have been
     * started.
     */
    public boolean isAtLastPoint(float x, float y, float zoom) {
        synchronized (lock) {
            List<Integer> points = strokePoints.get(strokeIndex);
            return  (int) (x / zoom * baseSize) == points.get(points.size() - 2) &&
                    (int) (y / zoom * baseSize) == points.get(points.size() - 1);
        }
    }

    /**
     * Hides the newest UI stroke by lowering strokeIndex without deleting its points, so redo can
     * bring it back; the change event is dispatched after the lock is released.
     */
    public void undo() {
        if (hasStrokes()) {
            synchronized (lock) {
                strokeIndex--;
                rebuildPaths();
            }

            InkChangeEvent inkChangeEvent = new InkChangeEvent();
            inkChangeEvent.annotation = this;
            getPDF().getEventDispatcher().dispatch(inkChangeEvent);
        }
    }

    /**
     * Dividing by zoom gives page units at zoom 1 and multiplying by baseSize keeps two decimals
     * before truncation; x 150 at zoom 1.5 gives 100 × 100 = 10000.
     */
    public void startStroke(float x, float y, float zoom) {
        synchronized (lock) {
            int ux = (int) (x / zoom * baseSize);
            int uy = (int) (y / zoom * baseSize);

            strokeIndex++;

            List<Integer> points = new ArrayList<Integer>();
            points.add(ux);
            points.add(uy);

            // A new stroke after one or more undos discards the undone strokes from strokeIndex
            // up, which ends any redo.
            for (int i = strokePoints.size() - 1; i >= strokeIndex; i--) {
                strokePoints.remove(i);
            }

            strokePoints.add(points);

            Path path = new Path();
            path.moveTo(ux, uy);
            // After an undo, paths holds the loaded strokes and strokeIndex new ones, so the new
            // path lines up with the new stroke.
            paths.add(path);
        }
    }

    /**
     * Smooths input by drawing a quadratic curve with the previous point as control and the
     * midpoint to the new point as end; previous (0, 0) and new (100, 50) give quadTo(0, 0, 50,
     * 25), so the curve trails half a segment behind until redrawLastPoint or rebuildPaths closes
     * it.
     */
    public void addPoint(float x, float y, float zoom) {
        synchronized (lock) {
            int ux = (int) (x / zoom * baseSize);
            int uy = (int) (y / zoom * baseSize);
            List<Integer> points = strokePoints.get(strokeIndex);
            if (points != null) {
                float ax = points.get(points.size() - 2);
                float ay = points.get(points.size() - 1);
                points.add(ux);
                points.add(uy);

                Path path = paths.get(paths.size() - 1);
                path.quadTo(ax, ay, (ux + ax) / 2, (uy + ay) / 2);
            }
        }
    }

    /**
     * Unlike undo, removes the newest stroke and its path outright, so it cannot be redone; a
     * stroke must have been started.
     */
    public void discardStroke() {
        synchronized (lock) {
            strokePoints.remove(strokeIndex);
            strokeIndex--;

            paths.remove(paths.size() - 1);
        }
    }

    /**
     * Closes the half segment that addPoint's midpoint curve leaves open by drawing a straight
     * line to the last stored point, as rebuildPaths does for every stroke.
     */
    public void redrawLastPoint() {
        synchronized (lock) {
            List<Integer> points = strokePoints.get(strokeIndex);
            if (points != null) {
                float x = points.get(points.size() - 2);
                float y = points.get(points.size() - 1);

                Path path = paths.get(paths.size() - 1);
                path.lineTo(x, y);
            }
        }
    }

    @Override
    public String getAnnotationType() {
        return "Ink";
    }

    @Override
    public String getDisplayName() {
        return RequestCodes.INK_ANNOTATION_NAME;
    }

    @Override
    public boolean isLink() {
        return false;
    }

    @Override
    public boolean isResizable() {
        return true;
    }

    @Override
    public boolean isMovable() {
        return true;
    }

    @Override
    public boolean isTransformable() {
        return true;
    }

    @Override
    public void applyTransform(double pageHeight, double matrix[]) {
        // The paint color is read again after the base transform so drawing picks up the current
        // color.
        super.applyTransform(pageHeight, matrix);
        paint.setColor(getColor());
    }

    @Override
    public void draw(Canvas canvas, float zoom) {
        // Maps stored baseSize units to pixels at this zoom, then applies the annotation's own
        // scale around the top-left corner of its bounds and its translation, both in baseSize
        // units.
        canvas.save();
        canvas.scale(zoom / baseSize, zoom / baseSize);

        if (getScaleX() != 1.0f || getScaleY() != 1.0f) {
            RectF bounds = getBounds(baseSize);
            canvas.scale(getScaleX(), getScaleY(), bounds.left, bounds.top);
        }

        if (getTranslateX() != 0.0f || getTranslateY() != 0.0f) {
            canvas.translate(getTranslateX() * baseSize, getTranslateY() * baseSize);
        }

        synchronized (lock) {
            int size = paths.size();
            for (int i = 0; i < size; i++) {
                // A path that fails to draw is logged and skipped so the remaining strokes still
                // appear.
                try {
                    canvas.drawPath(paths.get(i), paint);
                } catch (Exception ex) {
                    ErrorLogger.log(ex);
                }
            }
        }

        canvas.restore();
    }

    /**
     * Tests the point against each path's bounding box in screen pixels rather than the stroke
     * line, so a tap anywhere inside any stroke's box counts; scale and translation are not
     * applied here.
     */
    @Override
    public boolean hitTest(float zoom, float x, float y) {
        synchronized (lock) {
            RectF bounds = new RectF();
            for (Path path : paths) {
                path.computeBounds(bounds, true);
                GeometryUtil.scale(bounds, zoom / baseSize);
                if (bounds.contains(x, y)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Uses the base rectangle when one is set, otherwise the union of every path's box in pixels
     * at zoom; the result is then stretched from its top-left by the scale factors and shifted by
     * translation times zoom, or null when there is neither a rectangle nor a path.
     */
    @Override
    public RectF getBounds(float zoom) {
        RectF bounds = null;
        if (getRect() != null) {
            bounds = super.getBounds(zoom);
        } else {
            synchronized (lock) {
                for (Path path : paths) {
                    if (bounds == null) {
                        bounds = new RectF();
                        path.computeBounds(bounds, true);

                        GeometryUtil.scale(bounds, zoom / baseSize);
                    } else {
                        RectF pathBounds = new RectF();
                        path.computeBounds(pathBounds, true);

                        GeometryUtil.scale(pathBounds, zoom / baseSize);

                        bounds.union(pathBounds);
                    }
                }
            }
        }

        if (bounds != null) {
            bounds.right = bounds.left + bounds.width() * getScaleX();
            bounds.bottom = bounds.top + bounds.height() * getScaleY();
            bounds.offset(getTranslateX() * zoom / 1.0f, getTranslateY() * zoom / 1.0f);
        }

        return bounds;
    }

    /**
     * Shows the next undone stroke again by raising strokeIndex, then rebuilds the paths and
     * dispatches the change event outside the lock.
     */
    public void redo() {
        if (canRedo()) {
            synchronized (lock) {
                strokeIndex++;
                rebuildPaths();
            }

            InkChangeEvent commandEvent = new InkChangeEvent();
            commandEvent.annotation = this;
            getPDF().getEventDispatcher().dispatch(commandEvent);
        }
    }

    /**
     * Builds a fresh list and assigns it to the field only at the end, so draw and hitTest never
     * see a half-built list.
     */
    private void rebuildPaths() {
        synchronized (lock) {
            // Strokes 0 to strokeIndex are visible; with strokeIndex -1 only the loaded strokes
            // are rebuilt.
            int strokeCount = strokeIndex + 1;
            // 문서에서 읽은 획이 먼저 오고, 그 뒤에 새 획이 온다.
            List<Path> paths = CollectionUtil.isNotEmpty(inkData) ? buildPaths(inkData) : new ArrayList<Path>();
            // Replays each visible UI stroke with the same midpoint smoothing as addPoint, then
            // adds the closing line that redrawLastPoint would add.
            for (int i = 0; i < strokeCount; i++) {
                List<Integer> points = strokePoints.get(i);
                Path path = new Path();

                int pointCount = points.size() / 2;
                path.moveTo(points.get(0), points.get(1));
                for (int j = 1; j < pointCount; j++) {
                    float ax = points.get((j - 1) * 2);
                    float ay = points.get((j - 1) * 2 + 1);

                    path.quadTo(ax, ay, (points.get(j * 2) + ax) / 2, (points.get(j * 2 + 1) + ay) / 2);
                }

                // A one-point stroke skips the loop and ends with a zero-length line to its own
                // start.
                path.lineTo(points.get((pointCount - 1) * 2), points.get((pointCount - 1) * 2 + 1));

                paths.add(path);
            }

            this.paths = paths;
        }
    }

    /**
     * Converts each loaded stroke from PDF coordinates to integer UI points multiplied by baseSize
     * and smooths it like the UI strokes; empty arrays are skipped, so the result can hold fewer
     * paths than strokeData.
     */
    private List<Path> buildPaths(List<double[]> strokeData) {
        List<Path> paths = new ArrayList<Path>();
        for (int i = 0; i < strokeData.size(); i++) {
            Path path = new Path();

            double[] strokePointData = strokeData.get(i);
            if (!CollectionUtil.isEmpty(strokePointData)) {
                int[] points = getPDF().toUiPoints(getPageIndex(), baseSize, strokePointData);
                int pointCount = points.length / 2;
                path.moveTo(points[0], points[1]);
                for (int j = 1; j < pointCount; j++) {
                    float ax = points[(j - 1) * 2];
                    float ay = points[(j - 1) * 2 + 1];

                    path.quadTo(ax, ay, (points[j * 2] + ax) / 2, (points[j * 2 + 1] + ay) / 2);
                }

                path.lineTo(points[(pointCount - 1) * 2], points[(pointCount - 1) * 2 + 1]);

                paths.add(path);
            }

        }

        return paths;
    }
}
