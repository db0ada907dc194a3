package udk.android.reader.view.pdf.scrap;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/** 그리고 있는 스크랩: 페이지 기준 화면 좌표(그리는 줌)의 점들 */
public class DrawingScrap {
	/** 직각 또는 자유 곡선 */
	public enum DrawingType {
		RightAngled, Free
	}

	final DrawingType type;
	final List<PointF> points = new ArrayList<PointF>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	DrawingScrap(DrawingType type, float x, float y) {
		this.type = type;
		points.add(new PointF(x, y));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(0xFFE53935);
	}

	/** 직각이면 처음 점과 이 점이 마주보는 모서리, 자유 곡선이면 점을 잇는다. */
	void lineTo(float x, float y) {
		if (type == DrawingType.RightAngled && points.size() > 1)
			points.set(1, new PointF(x, y));
		else
			points.add(new PointF(x, y));
	}

	/** 스크랩 영역의 윤곽: 직각이면 두 점의 사각형, 자유 곡선이면 닫힌 곡선. 점들은 scale 배로 */
	static Path outline(DrawingType type, List<PointF> points, float scale) {
		Path path = new Path();
		PointF a = points.get(0), b = points.get(points.size() - 1);
		if (type == DrawingType.RightAngled) {
			path.addRect(Math.min(a.x, b.x) * scale, Math.min(a.y, b.y) * scale, Math.max(a.x, b.x) * scale, Math.max(a.y, b.y) * scale,
					Path.Direction.CW);
			return path;
		}
		path.moveTo(a.x * scale, a.y * scale);
		for (PointF p : points)
			path.lineTo(p.x * scale, p.y * scale);
		path.close();
		return path;
	}

	public void draw(Canvas canvas) {
		canvas.drawPath(outline(type, points, 1), paint);
	}
}
