package udk.android.reader.pdf.annotation;

import android.graphics.Canvas;
import android.graphics.RectF;

import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.action.ActionOwner;

/**
 * An annotation of a page: its page (from 1), rect in page space (left, top, right, bottom in points from the
 * page's top left) and the entries that PDF reads and writes.
 */
public abstract class Annotation implements ActionOwner {

	private final PDF pdf;
	private int page;
	private double[] rect;
	private int refNo;
	private int color;
	private String author;
	private String contents;
	private String id;
	private String subject;

	public Annotation(PDF pdf, int page, double[] rect) {
		this.pdf = pdf;
		this.page = page;
		this.rect = rect;
	}

	public abstract void draw(Canvas canvas, float zoom);

	public String getAuthor() {
		return author;
	}

	public int getColor() {
		return color;
	}

	public String getContents() {
		return contents;
	}

	public String getId() {
		return id;
	}

	@Override
	public int getPage() {
		return page;
	}

	public PDF getPdf() {
		return pdf;
	}

	public double[] getRect() {
		return rect;
	}

	public RectF getRect(float zoom) {
		return rect == null ? null
				: new RectF((float) rect[0] * zoom, (float) rect[1] * zoom, (float) rect[2] * zoom, (float) rect[3] * zoom);
	}

	/** The annotation's object number in the document. */
	public int getRefNo() {
		return refNo;
	}

	public String getSubject() {
		return subject;
	}

	/** The PDF subtype (Text, Square, Link, ...). */
	public abstract String getSubtype();

	public abstract String getTypeName();

	public boolean isDraggable() {
		return true;
	}

	public boolean isEditable() {
		return true;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setRect(double[] rect) {
		this.rect = rect;
	}

	public void setRefNo(int refNo) {
		this.refNo = refNo;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
