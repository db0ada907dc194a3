package udk.android.reader.view.pdf.scrap;

import android.content.ClipData;
import android.content.ClipDescription;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.PdfPosition;
import udk.android.reader.pdf.text.TextLine;
import udk.android.reader.view.pdf.PDFView;
import udk.android.reader.view.pdf.TouchEventListener;
import udk.android.reader.view.pdf.scrap.DrawingScrap.DrawingType;
import udk.android.util.ErrorLogger;

/**
 * 스크랩: 페이지의 한 영역을 끌어 그리면 스크랩이 되고, 그 스크랩을 끌어 놓으면 한 페이지 PDF, 이미지, 그 아래 글로 저장한다.
 * 그리는 동안 PdfTouchHandler 의 터치를 받는다.
 */
public final class ScrapManager implements ScrapProvider, TouchEventListener {

	/** 스크랩을 끌어 놓을 곳이 받는 MIME */
	public static final String MIME_SCRAP = "application/vnd.ezpdfscrap.state";

	private final PDFView view;
	private DrawingScrap drawing;
	private DrawingType drawingType;
	private Runnable onDrawn;
	private ScrapEntry entry;

	public ScrapManager(PDFView view) {
		this.view = view;
	}

	/** 다음 끌기로 스크랩을 그린다. 다 그리면 onDrawn 을 UI 스레드에서 부른다. */
	public void startDrawing(DrawingType type, Runnable onDrawn) {
		this.drawingType = type;
		this.onDrawn = onDrawn;
		entry = null;
		view.getTouchHandler().setTouchListener(this);
	}

	@Override
	public DrawingScrap getDrawingScrap() {
		return drawing;
	}

	@Override
	public List<ScrapEntry> getScraps(int page) {
		return entry != null && entry.page == page ? Collections.singletonList(entry) : null;
	}

	public boolean hasEntry() {
		return entry != null;
	}

	public ScrapEntry getEntry() {
		return entry;
	}

	/** 스크랩을 누르면 끌기를 시작한다: 놓인 곳(스크랩 목록)이 saveScrap 으로 저장한다. */
	public void dispatchTouch(MotionEvent event) {
		ClipData data = new ClipData("scrap", new String[] { MIME_SCRAP, ClipDescription.MIMETYPE_TEXT_PLAIN }, new ClipData.Item(getText()));
		view.startDragAndDrop(data, new View.DragShadowBuilder(view), entry, 0);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		drawing = new DrawingScrap(drawingType, e.getX() - view.getPageRenderer().scrollX, e.getY() - view.getPageRenderer().scrollY);
		return true;
	}

	@Override
	public boolean onMove(MotionEvent e) {
		if (drawing != null) {
			drawing.lineTo(e.getX() - view.getPageRenderer().scrollX, e.getY() - view.getPageRenderer().scrollY);
			view.refreshView();
		}
		return true;
	}

	@Override
	public boolean onUp(MotionEvent e) {
		if (drawing == null)
			return true;
		onMove(e);
		float zoom = view.getPdf().getCurrentZoom();
		List<PointF> points = new ArrayList<PointF>();
		for (PointF p : drawing.points)
			points.add(new PointF(p.x / zoom, p.y / zoom));
		entry = new ScrapEntry(view.getPdf().getCurrentPage(), drawing.type, points);
		drawing = null;
		view.getTouchHandler().setTouchListener(null);
		view.refreshView();
		if (onDrawn != null)
			view.post(onDrawn);
		return true;
	}

	/** 스크랩 영역 아래의 글 (줄마다 한 줄), 스크랩이 없으면 null */
	public String getText() {
		if (entry == null)
			return null;
		PDF pdf = view.getPdf();
		RectF area = entry.getBounds();
		StringBuilder text = new StringBuilder();
		for (TextLine line : pdf.getTextLines(new PdfPosition(entry.page, 0), new PdfPosition(entry.page, Integer.MAX_VALUE))) {
			RectF bounds = line.getBounds(1);
			if (RectF.intersects(area, bounds) && area.contains(bounds.centerX(), bounds.centerY()))
				text.append(text.length() > 0 ? "\n" : "").append(line.getText());
		}
		return text.toString();
	}

	/** 스크랩을 한 페이지 PDF 와 PNG 이미지로 저장한다. */
	public boolean save(String pdfPath, String imagePath) {
		if (entry == null)
			return false;
		PDF pdf = view.getPdf();
		RectF area = entry.getBounds();
		float scale = pdf.getCurrentZoom();
		Bitmap image = pdf.renderTileNow(entry.page, scale, (int) (area.left * scale), (int) (area.top * scale),
				Math.max(1, (int) (area.width() * scale)), Math.max(1, (int) (area.height() * scale)), PDF.RenderPurpose.BASIC);
		try (FileOutputStream out = new FileOutputStream(imagePath)) {
			return image != null && image.compress(Bitmap.CompressFormat.PNG, 100, out) && pdf.saveArea(entry.page, area, pdfPath);
		} catch (IOException e) {
			ErrorLogger.log(e);
			return false;
		}
	}
}
