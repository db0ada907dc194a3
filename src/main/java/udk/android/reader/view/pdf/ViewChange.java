/*
 * Holds the values of one view change; TextSelector reads changed to decide whether selecting
 * ends.
 */
package udk.android.reader.view.pdf;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * View 변경 정보를 담는 객체.
 */
public final class ViewChange {

	public float scale;
	public RectF pageRect;
	public PointF pivot;
	public float baseScale;
	public RectF clipRect;

	public boolean changed;
}
