package udk.android.reader.view.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.SurfaceView;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.PDF;

/**
 * 페이지 화면. PageRenderer4 가 (주석 모델과 함께 빌드에 들어오면) 이 서피스에 그린다. 그때까지는 뷰의
 * 그리기에서 PageRenderer3 가 가진 현재 페이지의 타일을 그린다.
 */
public final class PdfPageView extends SurfaceView {

	private final PDFView components;
	private final Paint whitePaint = new Paint();

	PdfPageView(PDFView components) {
		super(components.getContext());
		this.components = components;
		whitePaint.setColor(-1);
		setWillNotDraw(false);
	}

	/** 렌더러가 쓰는 구성요소들 */
	public PDFView getComponents() {
		return components;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawARGB(255, LibConfiguration.BG_RED, LibConfiguration.BG_GREEN, LibConfiguration.BG_BLUE);
		PDF pdf = components.getPdf();
		PageRenderer3 layout = components.getPageRenderer();
		if (!components.isViewReady())
			return;
		RectF pageRect = layout.getPageRect();
		canvas.drawRect(pageRect, whitePaint);
		TileSet tiles = layout.renderCurrentPage();
		int count = tiles == null ? 0 : tiles.getTileCount();
		for (int i = 0; i < count; i++) {
			RenderResult tile = tiles.getTile(i);
			Bitmap bitmap = tile.bitmap;
			if (tile.page == pdf.getCurrentPage() && bitmap != null && !bitmap.isRecycled()) {
				// A tile rendered at another zoom is scaled into place.
				float k = pdf.getZoom() / tile.zoom;
				canvas.drawBitmap(bitmap, null, new RectF(pageRect.left + tile.left * k, pageRect.top + tile.top * k,
						pageRect.left + (tile.left + bitmap.getWidth()) * k, pageRect.top + (tile.top + bitmap.getHeight()) * k), null);
			}
		}
		if (tiles == null || !tiles.valid || layout.needsRender()) {
			layout.resumeRender();
			postInvalidateDelayed(16);
		}
	}
}
