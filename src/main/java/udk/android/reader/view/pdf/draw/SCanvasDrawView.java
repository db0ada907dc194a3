package udk.android.reader.view.pdf.draw;

import android.content.Context;

/** 펜과 지우개 두 단추로 다루는 그리기 뷰 (S Pen 캔버스 자리: 기기 SDK 없이 DrawView 로 그린다). */
public class SCanvasDrawView extends DrawView {

	public SCanvasDrawView(Context context) {
		super(context);
	}

	public void onPen() {
		changeToDrawBrush();
	}

	public void onErase() {
		changeToEraserBrush();
	}
}
