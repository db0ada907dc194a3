/*
 * Draws a straight line annotation between two points kept in page units at zoom 1, with an
 * optional head at each end. The points come either from PDF coordinates through setPointData or
 * from a creation drag, where setBounds places both at the touch point, setBottomRight moves the
 * end and normalizeBounds gives a zero-length line some length. getPointData returns the stored
 * PDF data when present and otherwise converts the current points back. Heads are chosen by name,
 * and the two static helpers map those names to and from RequestCodes keys.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import udk.android.reader.res.RequestCodes;
import udk.android.reader.pdf.PDF;
import udk.android.util.GeometryUtil;

public final class LineAnnotation extends ShapeAnnotation {
    /**
     * Line ends in PDF coordinates as x1, y1, x2, y2; when non-null, getPointData returns it
     * instead of converting startPoint and endPoint.
     */
    private double pointData[];
    /**
     * Head names as matched by drawHead, such as "OpenArrow"; a name drawHead does not match draws
     * no head.
     */
    private String startHead;
    private String endHead;
    private PointF startPoint;
    private PointF endPoint;

    /**
     * Round joins and caps are set on the stroke paint shared with the line itself and with every
     * head.
     */
    public LineAnnotation(PDF pdf, int pageIndex, double[] uiRect, double[] pointData, String startHead, String endHead) {
        super(pdf, pageIndex, uiRect);
        this.setPointData(pointData);
        this.startHead = startHead;
        this.endHead = endHead;

        Paint strokePaint = getStrokePaint();
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Any name other than the four listed, null included, yields null.
     */
    public static String headNameToKey(String headName) {
        if ("None".equals(headName)) {
            return RequestCodes.LINE_HEAD_NONE;
        } else if ("Square".equals(headName)) {
            return RequestCodes.LINE_HEAD_SQUARE;
        } else if ("Circle".equals(headName)) {
            return RequestCodes.LINE_HEAD_CIRCLE;
        } else if ("OpenArrow".equals(headName)) {
            return RequestCodes.LINE_HEAD_OPEN_ARROW;
        }

        return null;
    }

    /**
     * Any key other than the four listed yields null.
     */
    public static String headKeyToName(String headKey) {
        if (RequestCodes.LINE_HEAD_NONE.equals(headKey)) {
            return  "None";
        } else if (RequestCodes.LINE_HEAD_SQUARE.equals(headKey)) {
            return  "Square";
        } else if (RequestCodes.LINE_HEAD_CIRCLE.equals(headKey)) {
            return  "Circle";
        } else if (RequestCodes.LINE_HEAD_OPEN_ARROW.equals(headKey)) {
            return  "OpenArrow";
        }

        return null;
    }

    /**
     * point1 is the end being decorated and point2 the other end, used only for direction; each
     * head spans six stroke widths.
     */
    private void drawHead(Canvas canvas, String head, PointF point1, PointF point2) {
        if ("OpenArrow".equals(head)) {
            canvas.save();

            // Direction from this end toward the other one; an end at (0, 0) with the other at
            // (10, 0) gives 0°, so the two arms are drawn at -30° and +30° along the line.
            float angle = (float) GeometryUtil.toDegrees(Math.atan2(point2.y - point1.y, point2.x - point1.x));

            canvas.translate(point1.x, point1.y);
            canvas.rotate(angle - 30.0f);
            canvas.drawLine(0.0f, 0.0f, 6.0f * this.getStrokeWidth(), 0.0f, this.getStrokePaint());
            canvas.rotate(60.0f);
            canvas.drawLine(0.0f, 0.0f, 6.0f * this.getStrokeWidth(), 0.0f, this.getStrokePaint());

            canvas.restore();
        } else if ("Circle".equals(head)) {
            // With stroke width 2 the outline radius is 6, and the fill circle shrinks to 5 so it
            // stays inside the outline.
            float radius = (6.0f * this.getStrokeWidth()) / 2.0f;

            if (hasFill()) {
                Paint fillPaint = this.getFillPaint();
                canvas.drawCircle(point1.x, point1.y, radius - this.getStrokeWidth() / 2.0f, fillPaint);
            }

            canvas.drawCircle(point1.x, point1.y, radius, this.getStrokePaint());
        } else if ("Square".equals(head)) {
            // Half the side of a square six stroke widths across, centred on the end point; the
            // fill is inset by half the stroke width.
            float width = (6.0f * this.getStrokeWidth()) / 2.0f;
            RectF box = new RectF(point1.x - width, point1.y - width, point1.x + width, point1.y + width);

            if (hasFill()) {
                canvas.drawRect(GeometryUtil.inflate(box, -(this.getStrokeWidth() / 2.0f)), this.getFillPaint());
            }

            canvas.drawRect(box, this.getStrokePaint());
        }

    }

    @Override
    public String getAnnotationType() {
        return "Line";
    }

    @Override
    public String getDisplayName() {
        return RequestCodes.LINE_ANNOTATION_NAME;
    }

    @Override
    public TransformingType getTransformingTypeAt(PointF point, float zoom) {
        // Both end handles are checked before the body, start first, so a touch near an end
        // reshapes the line instead of moving it; distances are in screen pixels at zoom.
        float handleRadius = getHandleRadius();
        RectF bounds = this.getBounds(zoom);
        if (this.isTransformable()) {
            if (GeometryUtil.distance(point, this.getStartPointAt(zoom)) <= handleRadius) {
                return TransformingType.START_HEAD;
            }

            if (GeometryUtil.distance(point, this.getEndPointAt(zoom)) <= handleRadius) {
                return TransformingType.END_HEAD;
            }
        }

        return this.isMovable() && bounds.contains(point.x, point.y) ? TransformingType.MOVE : null;
    }

    @Override
    public void draw(Canvas canvas, float zoom) {
        // Nothing is drawn until both points exist; the canvas is scaled by zoom because the
        // points are stored at zoom 1.
        if (this.startPoint != null && this.endPoint != null) {
            canvas.save();
            canvas.scale(zoom, zoom);

            canvas.drawLine(this.startPoint.x, this.startPoint.y, this.endPoint.x, this.endPoint.y, this.getStrokePaint());

            // Each head gets the opposite end as its direction reference.
            this.drawHead(canvas, this.startHead, this.startPoint, this.endPoint);
            this.drawHead(canvas, this.endHead, this.endPoint, this.startPoint);

            canvas.restore();
        }

    }

    public void setStartPoint(PointF startPoint) {
        // Stores a new PointF, so later changes to the caller's object do not move the line.
        this.startPoint = new PointF(startPoint.x / 1.0f, startPoint.y / 1.0f);
    }

    public double[] getPointData() {
        // The UI points are truncated to int before being converted to PDF coordinates.
        return this.pointData != null ? this.pointData : this.getPDF().toPdfPoints(this.getPageIndex(), 1.0f, new int[]{(int) this.startPoint.x, (int) this.startPoint.y, (int) this.endPoint.x, (int) this.endPoint.y});
    }

    /**
     * Starting a drag collapses both ends onto the touch point divided by zoom.
     */
    @Override
    public void setBounds(float uiX, float uiY, float zoom) {
        super.setBounds(uiX, uiY, zoom);

        this.startPoint = new PointF(uiX / zoom, uiY / zoom);
        this.endPoint = new PointF(uiX / zoom, uiY / zoom);
    }

    public String getStartHead() {
        return startHead;
    }

    public void setEndPoint(PointF endPoint) {
        this.endPoint = new PointF(endPoint.x / 1.0f, endPoint.y / 1.0f);
    }

    /**
     * null keeps the current points; otherwise the first and second converted pairs become start
     * and end.
     */
    public void setPointData(double[] pointData) {
        this.pointData = pointData;
        if(null != pointData) {
            int[] ints = this.getPDF().toUiPoints(this.getPageIndex(), 1.0f, pointData);
            this.startPoint = new PointF(ints[0], ints[1]);
            this.endPoint = new PointF(ints[2], ints[3]);
        }
    }

    public String getEndHead() {
        return endHead;
    }

    /**
     * Only the end follows the drag, and the start stays where setBounds put it.
     */
    @Override
    public void setBottomRight(float bottomRightUiX, float bottomRightUiY, float zoom) {
        super.setBottomRight(bottomRightUiX, bottomRightUiY, zoom);
        this.endPoint = new PointF(bottomRightUiX / zoom, bottomRightUiY / zoom);
    }

    /**
     * If the drag left both ends at the same spot, the end is moved to the bottom-right of the
     * normalized bounds at zoom 1 so the line has length.
     */
    @Override
    public void normalizeBounds(float referenceUiX, float referenceUiY, float zoom) {
        super.normalizeBounds(referenceUiX, referenceUiY, zoom);
        if(startPoint.x == endPoint.x && startPoint.y == endPoint.y) {
            RectF bounds = this.getBounds(1.0f);
            endPoint = new PointF(bounds.right, bounds.bottom);
        }
    }

    public void setStartHead(String startHead) {
        this.startHead = startHead;
    }

    public void setEndHead(String endHead) {
        this.endHead = endHead;
    }

    /**
     * Returns a new point in screen pixels, so changing it does not affect the stored start.
     */
    public PointF getStartPointAt(float zoom) {
        return new PointF(this.startPoint.x * zoom, this.startPoint.y * zoom);
    }

    public PointF getEndPointAt(float zoom) {
        return new PointF(this.endPoint.x * zoom, this.endPoint.y * zoom);
    }
}
