/*
 * SurfaceView whose draw pass always fills the configured background colour. Once the PDFView is
 * ready, it lets its own PageRenderer4 draw and then asks the PDFView's PageRenderer3 for the
 * current page's tiles. The renderer's paints are set up when the view is attached and released
 * when it is detached.
 */
package udk.android.reader.view.pdf;

import android.graphics.Canvas;
import android.view.SurfaceView;

import udk.android.reader.env.LibConfiguration;

/**
 * 페이지 화면. PageRenderer4 가 이 서피스에 그린다; 서피스가 캔버스를 주지 않으면(예: 뷰를 비트맵에 그릴 때) 뷰의
 * 그리기에서 같은 렌더러가 그린다.
 */
public final class PdfPageView extends SurfaceView {

	private final PDFView components;
	private final PageRenderer4 renderer;

	PdfPageView(PDFView components) {
		super(components.getContext());
		this.components = components;
		this.renderer = new PageRenderer4(this);
		// A SurfaceView skips onDraw by default, so this call is required for onDraw to run at
		// all.
		setWillNotDraw(false);
	}

	/** 렌더러가 쓰는 구성요소들 */
	public PDFView getComponents() {
		return components;
	}

	public PageRenderer4 getRenderer() {
		return renderer;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		renderer.initPaints();
	}

	@Override
	protected void onDetachedFromWindow() {
		renderer.release();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawARGB(255, LibConfiguration.BG_RED, LibConfiguration.BG_GREEN, LibConfiguration.BG_BLUE);
		if (!components.isViewReady())
			return;
		renderer.render(canvas);
		PageRenderer3 layout = components.getPageRenderer();
		TileSet tiles = layout.renderCurrentPage();
		// While tiles are missing or invalid, rendering is still pending, or the touch controller
		// is running, rendering resumes and another frame is requested about 16 ms later.
		if (tiles == null || !tiles.valid || layout.needsRender() || components.getTouchController().isRunning()) {
			layout.resumeRender();
			postInvalidateDelayed(16);
		}
	}
}
