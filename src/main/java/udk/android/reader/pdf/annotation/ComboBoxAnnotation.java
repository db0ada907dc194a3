/*
 * Renders a form combo box in one of two ways, chosen by LibConfiguration.USE_COMBO_OPTION_LINES
 * and by whether setItems has been called. When both hold, it draws connector lines from the box's
 * centre to option rectangles. Otherwise it draws the normal widget with a drop-down arrow button.
 * Callers set the options with setItems and the current finger position with setTouchPoint; draw
 * reads both on every call, so they must be set before the next redraw.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.TextLayer.ChoiceOption;
import udk.android.reader.pdf.form.ChoiceField;
import udk.android.reader.pdf.form.FormField;

/**
 * 콤보박스 주석.
 */
public final class ComboBoxAnnotation extends FormWidgetAnnotation {
	/**
	 * The paints are static and shared by every combo box. The line paint is a 1px round-capped
	 * stroke in translucent black, and the selected paint copies it in red.
	 */
	private static Paint backgroundPaint;
	private static Paint arrowPaint;
	private static Paint linePaint;
	private static Paint selectedLinePaint;

	static {
		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(0xfff0f0f0);
		
		arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arrowPaint.setColor(Color.BLACK);
		
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(1);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setColor(0x44000000);
		
		selectedLinePaint = new Paint(linePaint);
		selectedLinePaint.setColor(Color.RED);
	}
	
	/** 펼쳐진 모습일때 선의 시작 모양의 패쓰 */
	private Path itemsPath;
	
	/** 항목들 정보 */
	private List<ChoiceOption> items;
	
	/** 선을 그을 터치 포인트 좌표 */
	private PointF touchPoint;

	public ComboBoxAnnotation(PDF pdf, int pageIndex, double[] coords, FormField form, int flags) {
		super(pdf, pageIndex, coords, form, flags);
	}

	@Override
	final public void draw(Canvas canvas, float zoom) {
		RectF bounds = getBounds(1);
		
		// Everything in this branch is drawn at zoom 1 coordinates under canvas.scale(zoom), so
		// getBounds(1) and the option bounds stay in page units.
		if (LibConfiguration.USE_COMBO_OPTION_LINES && items != null) {
			canvas.save();
			canvas.scale(zoom, zoom);
			
			if (touchPoint != null) {
				// itemsPath is only built by setItems, so setItems must run before a touch point
				// is set.
				canvas.drawPath(itemsPath, linePaint);
				
				float lx = touchPoint.x;
				float ly = touchPoint.y;
				
				// snap the line end to the center of the touched item
				for (ChoiceOption option : items) {
					RectF r = option.getBounds(1);
					if (r.contains(lx, ly)) {
						lx = r.centerX();
						ly = r.centerY();
					}
				}
				
				canvas.drawLine(bounds.centerX(), bounds.centerY(), lx, ly, linePaint);
				
			} else {
				// The form field must be a ChoiceField or this cast throws. The range check skips
				// the line when nothing is selected, such as an index of -1.
				int index = ((ChoiceField)getFormField()).getSelectedIndex();
				if (index >= 0 && index < items.size()) {
					RectF r = items.get(index).getBounds(1);
					canvas.drawLine(bounds.centerX(), bounds.centerY(), r.centerX(), r.centerY(), linePaint);
				}
			}
			
			// The flags' answer index is drawn in red after the other line, so it appears on top.
			AnnotationFlags flags = getAnnotationFlags();
			if (flags != null) {
				int index = flags.getAnswerIndex();
				if (index >= 0 && index < items.size()) {
					RectF r = items.get(index).getBounds(1);
					canvas.drawLine(bounds.centerX(), bounds.centerY(), r.centerX(), r.centerY(), selectedLinePaint);
				}
			}

			canvas.restore();
			
		} else {
			super.draw(canvas, zoom);
			
			canvas.save();
			canvas.scale(zoom, zoom);
			
			// Narrow boxes (20 units or less) get no arrow button. For example, bounds right 100,
			// top 0 and bottom 20 give a button of (83,1,99,19) centred at (91,10), and a downward
			// triangle through (87,7), (95,7) and (91,13).
			if (bounds.width() > 20) {
				// 콤보 구분 선
				RectF btnRect = new RectF(bounds.right - 17, bounds.top + 1, bounds.right - 1, bounds.bottom - 1);
				canvas.drawRect(btnRect, backgroundPaint);
				
				// 화살표
				Path arrowPath = new Path();
				arrowPath.moveTo(btnRect.centerX() - 4, btnRect.centerY() - 3);
				arrowPath.lineTo(btnRect.centerX() + 4, btnRect.centerY() - 3);
				arrowPath.lineTo(btnRect.centerX(), btnRect.centerY() + 3);
				arrowPath.lineTo(btnRect.centerX() - 4, btnRect.centerY() - 3);
				
				canvas.drawPath(arrowPath, arrowPaint);
			}

			canvas.restore();
		}
	}

	@Override
	final public boolean isTextEditable() {
		return false;
	}
	
	/**
	 * 펼쳐진 모습에서 터치 포인트를 설정한다.
	 */
	public final void setTouchPoint(PointF point) {
		touchPoint = point;
	}

	/**
	 * 항목들 정보를 설정한다.
	 */
	public final void setItems(List<ChoiceOption> items) {
		this.items = items;
		
		// The path is rebuilt from scratch on each call, adding one oval per option bounds, so
		// options from an earlier list do not remain.
		itemsPath = new Path();
		
		for (ChoiceOption option : items) {
			itemsPath.addOval(option.getBounds(1), Path.Direction.CW);
		}
	}
	
	public final List<ChoiceOption> getChoiceOptions() {
		return items;
	}
}
