/*
 * Keeps at most one drawing view on the host ViewGroup: startDraw creates it by reflection and
 * adds it at full size, and finishDraw removes it and returns its bitmap.
 */
package udk.android.reader.view.pdf.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import udk.android.util.ErrorLogger;

/** 그리기 뷰 하나를 뷰어 위에 얹었다가(startDraw) 걷어 내며 그린 것을 돌려준다(finishDraw). */
public final class DrawManager {
	private final ViewGroup host;
	private View drawView;

	public DrawManager(ViewGroup host) {
		this.host = host;
	}

	/** 주어진 그리기 뷰를 (Context) 생성자로 만들어 얹는다. 이미 그리는 중이면 false */
	public boolean startDraw(Class<? extends View> type) {
		// Refused while a view is present; call finishDraw before starting again.
		if (drawView != null)
			return false;
		try {
			// The type needs a public constructor that takes only a Context; if the lookup or the
			// call fails, the error is logged and nothing is added.
			drawView = type.getConstructor(Context.class).newInstance(host.getContext());
		} catch (ReflectiveOperationException e) {
			ErrorLogger.log(e);
			return false;
		}
		host.addView(drawView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return true;
	}

	public View getDrawView() {
		return drawView;
	}

	/** 그리기 뷰를 걷어 내고 그린 것을 준다: 그리지 않았거나 그리는 중이 아니면 null */
	public Bitmap finishDraw() {
		View view = drawView;
		// Cleared before the removal, so startDraw can run again whatever the caller does with the
		// result.
		drawView = null;
		if (view == null)
			return null;
		host.removeView(view);
		// A view that is not a DrawView yields null; a DrawView yields null when nothing was
		// drawn.
		return view instanceof DrawView ? ((DrawView) view).getBitmap() : null;
	}
}
