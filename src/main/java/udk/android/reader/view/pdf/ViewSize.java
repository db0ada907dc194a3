package udk.android.reader.view.pdf;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * 뷰사이즈 및 사이즈변화 이벤트 처리를 위한 클래스
 */
public final class ViewSize {

    /**
     * 현재 뷰의 너비, 노출전 {@code 0}
     */
    public int width;
    /**
     * 현재 뷰의 높이, 노출전 {@code 0}
     */
    public int height;
    private List<RenderedSurfaceListener> listeners;

    ViewSize() {
        this.listeners = new ArrayList<RenderedSurfaceListener>();
    }

    /**
     * 현재 뷰의 중앙좌표
     */
    public final PointF getCenter() {
        // Integer halves: a 1081-wide view gives center x 540.
        return new PointF(this.width / 2, this.height / 2);
    }

    public final void setSize(int width, int height) {
        // getScaledViewSize picks up the new size on its next call.
        this.width = width;
        this.height = height;
        Size size = new Size();
        size.width = width;
        size.height = height;
        for (RenderedSurfaceListener l : this.listeners) {
            l.onSizeChanged(size);
        }
    }

    public final void addListener(RenderedSurfaceListener listener) {
        this.listeners.add(listener);
    }

    /**
     * 1픽셀 오차를 허용하여 너비 안에 들어가는지 비교한다.
     */
    public final boolean isWithinWidth(float width) {
        return (width <= (float) this.width + 1);
    }

    public final RectF getBounds() {
        // Bounds start at 0,0. Adjacent pages outside them are treated as not visible.
        return new RectF(0, 0, this.width, this.height);
    }

    /**
     * 1픽셀 오차를 허용하여 높이 안에 들어가는지 비교한다.
     */
    public final boolean isWithinHeight(float height) {
        return (height <= (float) this.height + 1);
    }

}
