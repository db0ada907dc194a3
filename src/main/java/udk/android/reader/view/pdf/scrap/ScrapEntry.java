package udk.android.reader.view.pdf.scrap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

import udk.android.reader.view.pdf.scrap.DrawingScrap.DrawingType;

/** 그린 스크랩 한 개: 페이지와, 줌 1 의 페이지 좌표로 된 윤곽 */
public final class ScrapEntry {

	final int page;
	final DrawingType type;
	final List<PointF> points;
	private final Paint fill = new Paint();
	private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);

	ScrapEntry(int page, DrawingType type, List<PointF> points) {
		this.page = page;
		this.type = type;
		this.points = points;
		fill.setColor(0x33E53935);
		stroke.setStyle(Paint.Style.STROKE);
		stroke.setStrokeWidth(3);
		stroke.setColor(0xFFE53935);
	}

	public int getPage() {
		return page;
	}

	/** 줌 1 의 페이지 좌표로 된 둘레 사각형 */
	public RectF getBounds() {
		RectF r = new RectF();
		DrawingScrap.outline(type, points, 1).computeBounds(r, true);
		return r;
	}

	/** 줌에서 페이지 기준 좌표(x, y)가 스크랩 영역 안이면 true */
	public boolean hitTest(float zoom, float x, float y) {
		return getBounds().contains(x / zoom, y / zoom);
	}

	public void draw(Canvas canvas, float zoom) {
		Path path = DrawingScrap.outline(type, points, zoom);
		canvas.drawPath(path, fill);
		canvas.drawPath(path, stroke);
	}
}
