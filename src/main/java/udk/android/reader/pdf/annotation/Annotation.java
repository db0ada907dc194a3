/*
 * Base of every annotation: holds the page, rect and PDF entries that reading and saving fill in,
 * and turns the rect into view pixels for drawing, hit tests and touch handling. A drag or resize
 * changes only offsetX/offsetY and scaleX/scaleY, which getBounds lays over the rect;
 * onTransformEnd folds them into a fresh rect and resets them, so a transform has to end before
 * the rect is final. Many queries default here and are narrowed by subclasses, and several setters
 * route through other overridable setters (setColor, setLineWidth, setContents) so a subclass sees
 * every change.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.action.ActionOwner;
import udk.android.reader.pdf.form.FieldWidget;

/**
 * An annotation of a page: its page (from 1), rect in page space (left, top, right, bottom in points from the
 * page's top left) and the entries that PDF reads and writes. The colour carries the opacity as its alpha.
 * While it is dragged or resized, an offset and a scale (page units) stand on top of the rect until
 * onTransformEnd applies them. The constructor calls nothing that subclasses override.
 */
public abstract class Annotation implements ActionOwner {

	/** The part of an annotation that a touch takes hold of. */
	public enum TransformingType {
		START_HEAD, END_HEAD, MOVE
	}

	private final PDF pdf;
	/**
	 * Page number from 1, returned alike by getPage and getPageIndex.
	 */
	private int page;
	private double[] rect;
	private int refNo;
	private int index;
	/**
	 * Opaque black by default; its top byte is the opacity that getOpacity and setOpacity read and
	 * write.
	 */
	private int color = 0xFF000000;
	/**
	 * A value of 0 is also what setOpacity treats as no fill colour and leaves untouched.
	 */
	private int fillColor;
	private boolean fillEnabled;
	/**
	 * Width in page units: setStrokeScale writes it, and getBorderWidth and getStrokeWidth both
	 * read it.
	 */
	private float lineWidth = 1;
	private int borderStyle;
	private float fontSize;
	private int textColor;
	private int rotation;
	private String rawText;
	private String author;
	private String contents;
	private String id;
	private String subject;
	private String exportValue;
	private String fileName;
	private boolean hidden;
	private boolean locked;
	private AnnotationFlags flags;
	/**
	 * offsetX/offsetY shift and scaleX/scaleY stretch the rect during a transform; 0 and 1 mean no
	 * transform is in progress.
	 */
	private float offsetX, offsetY, scaleX = 1, scaleY = 1, translateX, translateY;
	private boolean layoutDirty, newlyCreated, completed, createdByUser;

	public Annotation(PDF pdf, int page, double[] rect) {
		// The rect array is held as given, not copied, so later writes by the caller into that
		// array show here.
		this.pdf = pdf;
		this.page = page;
		this.rect = rect;
	}

	public abstract void draw(Canvas canvas, float zoom);

	/**
	 * The matrix (a b c d e f, PDF space with y up) applied to the rect; the page height turns page space
	 * (y down) into PDF space and back.
	 */
	public void applyTransform(double pageHeight, double[] matrix) {
		// Without a rect there is nothing to map and it stays null.
		if (rect == null)
			return;
		RectF r = null;
		// Each of the four corners is flipped to y-up, mapped by the matrix, flipped back, and the
		// new rect is the box around them. Example: rect {10, 20, 30, 40}, page height 100, matrix
		// 1 0 0 1 5 10 gives {15, 10, 35, 30}; x moves right by 5 and, since PDF y points up, the
		// top moves up by 10.
		for (int i = 0; i < 4; i++) {
			// Even i takes the left x and odd i the right; i below 2 takes the top and the rest
			// the bottom, so all four corners are visited.
			double x = rect[i % 2 == 0 ? 0 : 2], y = pageHeight - rect[i < 2 ? 1 : 3];
			float tx = (float) (matrix[0] * x + matrix[2] * y + matrix[4]);
			float ty = (float) (pageHeight - (matrix[1] * x + matrix[3] * y + matrix[5]));
			if (r == null)
				r = new RectF(tx, ty, tx, ty);
			else
				r.union(tx, ty);
		}
		// A new array replaces the rect, so an array returned earlier by getRect keeps the old
		// values.
		rect = new double[] { r.left, r.top, r.right, r.bottom };
	}

	public boolean canLock() {
		return true;
	}

	/**
	 * Only annotations whose text can be edited offer a lock on their contents.
	 */
	public boolean canLockContents() {
		return isTextEditable();
	}

	public boolean contains(float zoom, float x, float y) {
		// contains and containsPoint both end in hitTest, so overriding hitTest changes all three.
		return hitTest(zoom, x, y);
	}

	public boolean containsPoint(float zoom, float x, float y) {
		return contains(zoom, x, y);
	}

	/** The type as the screens name it (a subclass gives this or its subtype). */
	public String getAnnotationType() {
		return getSubtype();
	}

	public AnnotationFlags getAnnotationFlags() {
		return flags;
	}

	public String getAuthor() {
		return author;
	}

	public int getBorderStyle() {
		return borderStyle;
	}

	public float getBorderWidth() {
		return lineWidth;
	}

	/** The rect at the zoom in view pixels with the offset and scale of a transform in progress; null without a rect. */
	public RectF getBounds(float zoom) {
		if (rect == null)
			return null;
		// The offset is added in page units before zooming, so it grows with the zoom like the
		// rect. Example: rect {10, 20, 30, 60}, offset (5, 0), zoom 2 gives (30, 40, 70, 120).
		RectF r = new RectF((float) (rect[0] + offsetX) * zoom, (float) (rect[1] + offsetY) * zoom,
				(float) (rect[2] + offsetX) * zoom, (float) (rect[3] + offsetY) * zoom);
		// Scaling keeps the left and top edges fixed and stretches toward the right and bottom;
		// with scaleX 1.5 the example's right edge becomes 30 + 40 × 1.5 = 90.
		r.right = r.left + r.width() * scaleX;
		r.bottom = r.top + r.height() * scaleY;
		return r;
	}

	public RectF getBoundsRect(float zoom) {
		return getBounds(zoom);
	}

	public int getColor() {
		return color;
	}

	public int getCombCount() {
		return 0;
	}

	/** The bounds less the border. */
	public RectF getContentAreaRect(float zoom) {
		RectF r = getBounds(zoom);
		// Each side moves in by the border width times the zoom: bounds 100 wide, width 2 and zoom
		// 1.5 leave 94.
		if (r != null)
			r.inset(getBorderWidth() * zoom, getBorderWidth() * zoom);
		return r;
	}

	public String getContents() {
		return contents;
	}

	public double[] getCoordinates() {
		return rect;
	}

	/** The subject a new annotation of the type gets. */
	public String getDefaultSubject() {
		return getTypeName();
	}

	public String getDisplayName() {
		return getTypeName();
	}

	/** How far the view point lies from the bounds (0 inside). */
	public float getDistance(float zoom, float x, float y) {
		RectF r = getBounds(zoom);
		// Without a rect the distance is Float.MAX_VALUE, so any annotation with bounds is nearer.
		if (r == null)
			return Float.MAX_VALUE;
		// dx and dy are how far the point lies outside the bounds on each axis, 0 within that
		// axis's span; bounds (0, 0, 10, 10) and point (13, 14) give dx 3, dy 4 and distance 5.
		float dx = Math.max(Math.max(r.left - x, 0), x - r.right), dy = Math.max(Math.max(r.top - y, 0), y - r.bottom);
		return (float) Math.hypot(dx, dy);
	}

	public String getExportValue() {
		return exportValue;
	}

	public String getFileName() {
		return fileName;
	}

	public int getFillColor() {
		return fillColor;
	}

	public AnnotationFlags getFlags() {
		return flags;
	}

	public float getFontSize() {
		return fontSize;
	}

	/** The radius of the handles that a touch takes hold of, in view pixels. */
	public float getHandleRadius() {
		// Grows with the display scale: at displayScale 2 the radius is 40 pixels.
		return 20 * LibConfiguration.displayScale;
	}

	public String getId() {
		return id;
	}

	/** The annotation's index on its page. */
	public int getIndex() {
		return index;
	}

	public String getLabel() {
		return getDisplayName();
	}

	/** The largest size that fitting the text may give the font; 0: no limit. */
	public float getMaxFontSize() {
		return 0;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	/** The opacity (0..255), the alpha of the colour. */
	public int getOpacity() {
		// The unsigned shift keeps a high alpha positive: 0x80FF0000 gives 128, not a negative
		// number.
		return color >>> 24;
	}

	/** The paint of the outline drawn around the annotation; null: it has none of its own. */
	public Paint getOutlinePaint() {
		return null;
	}

	@Override
	public int getPage() {
		return page;
	}

	public int getPageIndex() {
		return page;
	}

	public PDF getPdf() {
		return pdf;
	}

	public PDF getPDF() {
		return pdf;
	}

	public String getRawText() {
		return rawText;
	}

	public double[] getRect() {
		return rect;
	}

	public RectF getRect(float zoom) {
		// Unlike getBounds, this ignores the offset and scale of a transform in progress.
		return rect == null ? null
				: new RectF((float) rect[0] * zoom, (float) rect[1] * zoom, (float) rect[2] * zoom, (float) rect[3] * zoom);
	}

	/** The annotation's object number in the document. */
	public int getRefNo() {
		return refNo;
	}

	public int getRotation() {
		return rotation;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getStrokeWidth() {
		return lineWidth;
	}

	public String getSubject() {
		return subject;
	}

	/** The PDF subtype (Text, Square, Link, ...). */
	public String getSubtype() {
		return getAnnotationType();
	}

	/** The text to read out or share: the contents, else the text. */
	public String getTextContent() {
		// An empty contents string still wins over the text; only null contents fall back to it.
		return contents != null ? contents : rawText;
	}

	public String getTitle() {
		return author;
	}

	public TransformingType getTransformingType(PointF point, float zoom) {
		return getTransformingTypeAt(point, zoom);
	}

	/** A resizable annotation's top-left handle is START_HEAD and its bottom-right one END_HEAD; inside it MOVE. */
	public TransformingType getTransformingTypeAt(PointF point, float zoom) {
		RectF r = getBounds(zoom);
		// Handles exist only when the annotation is both resizable and movable, and they are
		// tested before the inside, so a touch near a corner resizes even though it also falls
		// within the bounds.
		if (r != null && isResizable() && isMovable()) {
			// Example: top-left at (100, 100), radius 20, touch at (110, 110) lies about 14 pixels
			// away and gives START_HEAD.
			if (Math.hypot(point.x - r.left, point.y - r.top) <= getHandleRadius())
				return TransformingType.START_HEAD;
			if (Math.hypot(point.x - r.right, point.y - r.bottom) <= getHandleRadius())
				return TransformingType.END_HEAD;
		}
		// Off the bounds and the handles, or when locked, nothing is taken hold of and null is
		// returned.
		return isMovable() && r != null && r.contains(point.x, point.y) ? TransformingType.MOVE : null;
	}

	public float getTranslateX() {
		return translateX;
	}

	public float getTranslateY() {
		return translateY;
	}

	public String getTypeName() {
		return getAnnotationType();
	}

	public boolean hasBorderStyle() {
		// A style of 0 counts as none.
		return borderStyle != 0;
	}

	public boolean hasBorderWidth() {
		return lineWidth > 0;
	}

	/** The engine reads each annotation whole. */
	public boolean hasDetails() {
		return true;
	}

	public boolean hasFill() {
		return fillEnabled;
	}

	public boolean hasShadow() {
		return fillEnabled;
	}

	/** Whether the view point (pixels at the zoom) falls on the annotation. */
	public boolean hitTest(float zoom, float x, float y) {
		RectF r = getBounds(zoom);
		return r != null && r.contains(x, y);
	}

	public boolean isDeletable() {
		return true;
	}

	public boolean isDetailLoaded() {
		return hasDetails();
	}

	public boolean isDraggable() {
		return isMovable();
	}

	public boolean isEditable() {
		return true;
	}

	public boolean isEnabled() {
		return true;
	}

	public boolean isExportable() {
		return false;
	}

	public boolean isFillEnabled() {
		return fillEnabled;
	}

	public boolean isFilled() {
		return false;
	}

	public boolean isFlattenable() {
		return true;
	}

	public boolean isFormWidget() {
		return false;
	}

	public boolean isHidden() {
		return hidden;
	}

	/** A widget is highlighted as its field is. */
	public boolean isHighlighted() {
		// Only annotations that also implement FieldWidget and have a field can be highlighted.
		return this instanceof FieldWidget && ((FieldWidget) this).getFormField() != null
				&& ((FieldWidget) this).getFormField().isHighlighted();
	}

	public boolean isIconBased() {
		return false;
	}

	public boolean isInteractive() {
		return false;
	}

	public boolean isLink() {
		return false;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isMarkup() {
		return false;
	}

	public boolean isMovable() {
		// In this class the lock alone stops a move; resizing also needs isResizable.
		return !locked;
	}

	public boolean isResizable() {
		return false;
	}

	public boolean isRotatable() {
		return false;
	}

	public boolean isScalable() {
		return isResizable();
	}

	public boolean isSingleLine() {
		return false;
	}

	public boolean isTextEditable() {
		return false;
	}

	public boolean isTransformable() {
		return isResizable();
	}

	public boolean isVisible() {
		return !hidden;
	}

	/** Moves the annotation sideways by dx page units. */
	public void moveHorizontally(float dx) {
		// Only x changes, through a new array; with no rect nothing happens.
		if (rect != null)
			rect = new double[] { rect[0] + dx, rect[1], rect[2] + dx, rect[3] };
	}

	/** Whether drawing needs the page rendered under it. */
	public boolean needsRenderedPage() {
		return false;
	}

	public void normalizeRotation(float degree, float x, float y) {
		// Rounds to whole degrees and wraps into 0..359, adding 360 before the second modulo so
		// negatives come out positive: -90 gives 270 and 450 gives 90.
		rotation = ((Math.round(degree) % 360) + 360) % 360;
	}

	/** Applies the offset and scale of the transform that ended to the rect. */
	public void onTransformEnd(float degree, float x, float y) {
		// Bounds at zoom 1 are page units with offset and scale applied; they must be read before
		// the reset below, or the transform would be lost.
		RectF r = getBounds(1);
		if (r != null)
			rect = new double[] { r.left, r.top, r.right, r.bottom };
		// Back to identity, so getBounds now gives the new rect unchanged.
		offsetX = offsetY = 0;
		scaleX = scaleY = 1;
	}

	/** Takes the rect from the bounds where it has none yet (a shape drawn by touch). */
	public void refreshBounds() {
		RectF r = rect == null ? getBounds(1) : null;
		if (r != null)
			rect = new double[] { r.left, r.top, r.right, r.bottom };
	}

	public void setAlpha(int alpha) {
		setOpacity(alpha);
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setBorderStyle(int borderStyle) {
		this.borderStyle = borderStyle;
	}

	/** Sets the colour through setColorValue and setStrokeColor, which subclasses take up. */
	public void setColor(int color) {
		// In this class both calls write the same field; a subclass that overrides either one
		// receives every colour set through here, setOpacity included.
		setColorValue(color);
		setStrokeColor(color);
	}

	public void setColorValue(int color) {
		this.color = color;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	/** The contents, which are also the text of a text box. */
	public void setContents(String contents) {
		this.contents = contents;
		// setText is overridable, so a subclass learns of new contents through it;
		// FormService.readValue gives a widget its field's value this way.
		setText(contents);
	}

	public void setCreatedByUser(boolean createdByUser) {
		this.createdByUser = createdByUser;
	}

	public void setEnabled(boolean enabled) {
	}

	public void setExportValue(String exportValue) {
		this.exportValue = exportValue;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

	public void setFillEnabled(boolean fillEnabled) {
		this.fillEnabled = fillEnabled;
	}

	public void setFlags(AnnotationFlags flags) {
		this.flags = flags;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setLayoutDirty(boolean layoutDirty) {
		this.layoutDirty = layoutDirty;
	}

	/** Sets the width through setStrokeScale, which subclasses take up. */
	public void setLineWidth(float lineWidth) {
		// The width is written only through setStrokeScale, so a subclass overriding it takes
		// every width set here.
		setStrokeScale(lineWidth);
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setNewlyCreated(boolean newlyCreated) {
		this.newlyCreated = newlyCreated;
	}

	/** Sets the alpha of the colour and of the fill colour (0..255). */
	public void setOpacity(int opacity) {
		// A fill colour of 0 is left alone, since masking it would turn it into black at the new
		// alpha; the low 24 bits keep the colour. Example: opacity 128 on 0xFFFF0000 gives
		// 0x80FF0000, stored through setColor.
		if (fillColor != 0)
			setFillColor((opacity << 24) | (fillColor & 0xFFFFFF));
		setColor((opacity << 24) | (color & 0xFFFFFF));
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

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public void setStrokeColor(int color) {
		this.color = color;
	}

	public void setStrokeScale(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setText(String text) {
		this.rawText = text;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public boolean supportsColor() {
		return true;
	}

	public boolean supportsFillColor() {
		return false;
	}

	public boolean supportsLineWidth() {
		return false;
	}

	public boolean supportsOpacity() {
		return true;
	}

	public boolean usesAlphaColor() {
		return false;
	}

	public int getAlphaColor() {
		// The colour is returned with its alpha as stored.
		return color;
	}

	/** Whether the document's appearance stream draws it rather than the annotation itself. */
	public boolean usesAppearanceStream() {
		return false;
	}
}
