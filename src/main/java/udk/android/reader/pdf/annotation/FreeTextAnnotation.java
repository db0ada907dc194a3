/*
 * Lays out and draws an editable text box annotation, keeping a TextLayout in step with the text,
 * the paint size and the box bounds. Setting the text, font size, focus or form field runs
 * fitTextToBounds, which rebuilds the layout through updateLayout and, when autoSize is on, steps
 * the text size down by 0.9 or up by 1.1. draw reads that cached layout to paint the frame,
 * optional comb cells, each text run and an in-place cursor, and it dereferences textLayout, so a
 * call that builds it, such as setText, has to come first. An optional FormField formats the shown
 * text while unfocused and colors it by validity when highlighted.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.unidocs.commonlib.util.CommonUtil;

import java.io.File;
import java.util.List;

import udk.android.editing.Editable2;
import udk.android.reader.res.RequestCodes;
import udk.android.reader.text.layout.TextLayout;
import udk.android.reader.text.layout.TextLine;
import udk.android.reader.text.layout.TextRun;
import udk.android.reader.env.LibConfiguration;
import udk.android.reader.pdf.PDF;
import udk.android.reader.pdf.form.FormField;
import udk.android.util.ErrorLogger;
import udk.android.util.GeometryUtil;

public class FreeTextAnnotation extends ShapeAnnotation implements Editable2 {

	/**
	 * Shared by every instance: in multi-line fitting it keeps shrinking text down to 12 when no
	 * maximum font size is set, and it stops growth once the size reaches 12.
	 */
	public static boolean autoFit = false;

	/**
	 * Static cache shared by all instances, so annotations using the same fallback font path reuse
	 * one Typeface.
	 */
	private static String cachedFontPath;
	private static Typeface cachedTypeface;

	/**
	 * 0 maps to left, 1 to center and 2 to right in getPaintAlign; any other value falls back to
	 * left.
	 */
	private int alignment;

	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private TextLayout textLayout;

	/**
	 * Multiplier handed to TextLayout when computing line offsets and total height; the
	 * constructor sets 1.3.
	 */
	private float lineSpacing;

	private boolean autoSize;

	private FormField formField;

	@Override public final void setTextColor(int textColor) {
		super.setTextColor(textColor);
		textPaint.setColor(textColor);
	}

	@Override public final void setColor(int strokeColor) {
		super.setColor(strokeColor);
		textPaint.setColor(strokeColor);
	}

	@Override public final void normalizeRotation(float degree, float x, float y) {
		setLayoutDirty(false);
		super.normalizeRotation(degree, x, y);
	}

	@Override public final void onTransformEnd(float degree, float x, float y) {
		super.onTransformEnd(degree, x, y);
		setLayoutDirty(true);
	}

	/**
	 * A positive size goes to both the base class and the paint. Otherwise a single-line box
	 * records 12 and leaves the paint as is, while a multi-line box records the given value and
	 * sets the paint to 80% of the padded box height, e.g. a 50-unit high box gives 40. Either way
	 * the layout is refitted afterwards.
	 */
	@Override public final void setFontSize(float fontSize) {
		if (fontSize > 0.0F) {
			super.setFontSize(fontSize);
			textPaint.setTextSize(fontSize);
		} else {
			super.setFontSize(isSingleLine() ? 12 : fontSize);
			if (!isSingleLine()) {
				RectF bounds = getCharBounds(1);
				textPaint.setTextSize(bounds.height() * 0.8F);
			}
		}
		fitTextToBounds();
	}

	/**
	 * Re-applying the raw text rebuilds the layout, because a form field changes the display text
	 * through formatDisplay.
	 */
	public final void setFormField(FormField formField) {
		this.formField = formField;
		setText(getRawText());
	}

	public final boolean hasFormField() {
		return formField != null;
	}

	/**
	 * Box area at the last draw; draw compares against it to notice a resize.
	 */
	private float lastArea;

	private int cursorPosition;

	@Override public final int getCursorPosition() {
		return cursorPosition;
	}

	@Override public final void setCursorPosition(int cursorPosition) {
		this.cursorPosition = cursorPosition;
	}

	@Override public final boolean validate(String text) {
		if (formField == null) {
			return true;
		} else {
			return formField.validateInput(text);
		}
	}


	@Override public void draw(Canvas canvas, float pdfScale) {
		boolean cursorHidden = false;
		if (LibConfiguration.blinkCursor) {
			// Hides the cursor in the upper half of each cycle of cursorBlinkFrames frames, e.g. 10
			// hides it when the count mod 10 is 6 to 9. The counter wraps to 0 instead of
			// overflowing.
			cursorHidden = (blinkCounter % LibConfiguration.cursorBlinkFrames > LibConfiguration.cursorBlinkFrames / 2);

			// Wraps to 0 instead of overflowing.
			blinkCounter = (blinkCounter == Integer.MAX_VALUE ? 0 : blinkCounter + 1);
		}

		// Unscaled bounds; the canvas is scaled by pdfScale below, so everything is drawn in page
		// units.
		RectF rect = getBoundsRect(1);
		if (rect == null) return;

		canvas.save();
		canvas.scale(pdfScale, pdfScale);

		if (hasShadow()) {
			float strokeWidth = this.getStrokeWidth();
			// The shadow fill is grown outward by the full stroke width so it also sits under the
			// border.
			RectF rectF = strokeWidth > 0 ? GeometryUtil.insetRect(rect, -strokeWidth) : rect;
			canvas.drawRect(rectF, getFillPaint());
		}

		if (getStrokeWidth() > 0 || getOutlinePaint() == null) {
			// Growing by half the stroke width puts the stroke outside the text box. Comb dividers
			// split the width evenly, e.g. 5 cells on width 100 give lines at 20, 40, 60 and 80.
			RectF insetRect = GeometryUtil.insetRect(rect, -getStrokeWidth() / 2.0F);
			canvas.drawRect(insetRect, getStrokePaint());

			if (isComb()) {
				int combCount = getCombCount();
				for (int i = 1; i < combCount; i++) {
					float x = rect.left + i * rect.width() / combCount;
					canvas.drawLine(x, insetRect.top, x, insetRect.bottom, getStrokePaint());
				}
			}
		}

		String text = getDisplayText();
		RectF charBounds = getCharBounds(1);

		float currentArea = rect.width() * rect.height();
		// Only an area change of more than 1 square unit counts as a resize.
		boolean fitText = (Math.abs(currentArea - lastArea) > 1);
		lastArea = currentArea;

		// 멀티라인일 경우 보여지는 것은 마스킹된 텍스트
		if (isMultiline()) {
			text = maskText(text);
			fitText = true;
		}

		// 영역 크기가 변경되었을 때 폰트 Size를 다시 계산한다.
		if (fitText && this.getPdf().getAnnotationManager().getSelectedAnnotation() == this) {
			fitTextToBounds();
		}

		canvas.save();
		canvas.clipRect(rect);
		RectF cursorRect = null;

		if (LibConfiguration.editTextInPlace && focused) {
			// cursorPosition counts back from the end of the text: with length 5, position 0 puts
			// the cursor at the right edge of char 4 (the end) and position 5 takes the else
			// branch, a 1-unit rect at x 0 on the first line (the start). The char rect is
			// narrowed to 1 unit at its right edge.
			if (getDisplayText().length() - cursorPosition != 0) {
				cursorRect = getCharRect(getDisplayText().length() - cursorPosition - 1);
				cursorRect.left = cursorRect.right - 1;
			} else {
				float y = textLayout.getLineOffset(0, lineSpacing);
				float top = y - textPaint.getTextSize();
				cursorRect = new RectF(0, top, 1, y);
			}

			// The cursor is lengthened downward by a sixth of its height, then moved from layout
			// coordinates into box coordinates.
			cursorRect.bottom += cursorRect.height() / 6;
			cursorRect.offset(charBounds.left, charBounds.top);
		}

		// Auto-sized multi-line text is centred vertically; otherwise the content is shifted up so
		// a cursor below the box bottom stays visible, except in comb mode.
		if (autoSize && !isSingleLine()) {
			float textHeight = textLayout.getTotalHeight(lineSpacing);

			canvas.translate(0, (charBounds.height() - textHeight) / 2);
		} else {
			if (cursorRect != null && cursorRect.bottom > charBounds.bottom) {
				if (!isComb())
					canvas.translate(0, charBounds.bottom - cursorRect.bottom);
			}
		}

		List<TextLine> textLines = textLayout.getLines();

		// Comb mode draws one char centred in each cell, skipping blanks leading cells for
		// alignment. With 10 cells and 3 chars, center gives 5 - 1 = 4 blanks (cells 4 to 6) and
		// right gives 7.
		if (isComb()) {
			int combCount = getCombCount();
			int length = text.length();

			float cellWidth = rect.width() / combCount;
			int blanks;
			if (getPaintAlign() == Paint.Align.CENTER)
				blanks = combCount / 2 - length / 2;
			else if (getPaintAlign() == Paint.Align.RIGHT)
				blanks = combCount - length;
			else
				blanks = 0;

			float y = rect.top + textLayout.getLineOffset(0, lineSpacing);

			for (int i = 0; i < length; i++) {
				float cellLeft = rect.left + (i + blanks) * cellWidth;

				float textWidth = textPaint.measureText(text, i, i + 1);
				float x = cellLeft + (cellWidth - textWidth) / 2;

				// Unfocused highlighted form fields draw with a copy of the paint, black when the
				// value is valid and red when not, so the shared paint keeps its color.
				Paint textPaint = this.textPaint;
				if (!focused && hasFormField() && formField.isHighlighted()) {
					textPaint = new Paint(this.textPaint);
					textPaint.setColor(formField.isValid(getRawText()) ? Color.BLACK : Color.RED);
				}

				canvas.drawText(text, i, i + 1, x, y, textPaint);
			}

			if (cursorRect != null) {
				// The cursor is moved to the cell just after the last char.
				float cursorX = rect.left + (blanks + length) * cellWidth;
				cursorRect.offsetTo(cursorX, cursorRect.top);
			}
		} else {
			for (int i = 0; i < textLines.size(); i++) {
				float y = charBounds.top + textLayout.getLineOffset(i, lineSpacing);
				TextLine textLine = textLines.get(i);

				boolean rtl = false;
				// Direction is detected per line, and only when detectRightToLeft is set.
				if (LibConfiguration.detectRightToLeft) {
					String textString = textLine.getSource().subSequence(textLine.getStart(), textLine.getEnd()).toString();

					rtl = CommonUtil.isRightToLeft(textString);
				}

				for (TextRun textRun : textLine.getRuns()) {
					float x;
					// For right-to-left lines the run's x is mirrored from the right edge, then
					// the run's total width is subtracted so the run ends at the mirrored
					// position.
					if (rtl) {
						x = charBounds.right - textRun.getX();

						float[] widths = new float[textRun.getEnd() - textRun.getStart()];
						textPaint.getTextWidths(textRun.getText(), textRun.getStart(), textRun.getEnd(), widths);
						for (float width : widths) {
							x -= width;
						}
					} else {
						x = charBounds.left + textRun.getX();
					}

					Paint textPaint = this.textPaint;
					if (!focused && hasFormField() && formField.isHighlighted()) {
						textPaint = new Paint(this.textPaint);
						textPaint.setColor(formField.isValid(getRawText()) ? Color.BLACK : Color.RED);
					} else if (hasShadow() && getFillPaint().getColor() == textPaint.getColor()) {
						textPaint = new Paint(this.textPaint);
						textPaint.setColor(Color.BLACK);
					}

					canvas.drawText(text, textRun.getStart(), textRun.getEnd(), x, y, textPaint);
				}
			}
		}

		// cursorRect is only set when editTextInPlace is on, which is the same flag under
		// which borderPaint is created.
		if (cursorRect != null && !cursorHidden) {
			try {
				canvas.drawRect(cursorRect, borderPaint);

				if (!LibConfiguration.blinkCursor) {
					float thickness = cursorRect.height() / 5;
					canvas.drawRect(new RectF(cursorRect.left - thickness / 2, cursorRect.top, cursorRect.right + thickness / 2, cursorRect.top + 1), borderPaint);
					canvas.drawRect(new RectF(cursorRect.left - thickness / 2, cursorRect.bottom - 1, cursorRect.right + thickness / 2, cursorRect.bottom), borderPaint);
				}
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}
		// Two restores match the two saves: the clip, then the scale.
		canvas.restore();
		canvas.restore();
	}

	private boolean focused;
	/**
	 * Focus changes whether formatDisplay is applied, so form-field boxes are refitted on each
	 * change.
	 */
	@Override public final void onFocusGained() {
		focused = true;
		if (hasFormField()) {
			fitTextToBounds();
		}
	}
	@Override public final void onFocusLost() {
		focused = false;
		if (hasFormField()) {
			fitTextToBounds();
		}
	}

	public FormField getFormField() {
		return formField;
	}

	public boolean isMultiline() {
		return false;
	}

	public boolean isComb() {
		return false;
	}

	@Override public int getCombCount() {
		return 0;
	}

	public final String getFormDisplayText() {
		return formField.formatDisplay(getRawText());
	}

	public final boolean isFormValueValid() {
		return formField.isValid(getRawText());
	}

	@Override public final void setTextValue(String text) {
		this.setText(text);
	}

	@Override public final String getText() {
		return getRawText();
	}

	private int blinkCounter = 0;

	private Paint borderPaint;

	public final Paint getTextPaint() {
		return textPaint;
	}

	/**
	 * Width of the padded box, used as the maximum line width; 1 when the bounds are null.
	 */
	private float getCharWidth() {
		RectF charBounds = getCharBounds(1);
		return charBounds != null ? charBounds.width() : 1;
	}

	/**
	 * Always rebuilds the layout at the current size; the resizing below only runs when autoSize
	 * is on and the padded width is positive.
	 */
	private void fitTextToBounds() {
		updateLayout();

		if (!autoSize) {
			return;
		}

		float charWidth = getCharWidth();

		if (charWidth <= 0) {
			return;
		}

		float maxFontSize = getMaxFontSize();
		// Single-line: shrink by 10% until the text height fits; if no shrink was needed, grow by
		// 10% capped at the maximum, e.g. 10 goes 11, 12.1, 13.31, 14 with a maximum of 14, then
		// shrink back if that overflows.
		if (isSingleLine()) {
			boolean overflow =  false;
			while (isOverflowing(1.0F)) {
				textPaint.setTextSize(textPaint.getTextSize() * 0.9F);
				updateLayout();
				overflow =  true;
			}
			if (!overflow) {
				while ((!isOverflowing(1.0F) && textPaint.getTextSize() < maxFontSize)) {
					float newTextSize = textPaint.getTextSize() * 1.1F;
					if (newTextSize > maxFontSize) {
						newTextSize = maxFontSize;
					}
					textPaint.setTextSize(newTextSize);
					updateLayout();
				}
				// maxFontSize까지 키운 뒤에도 넘치면 다시 줄인다.
				while (isOverflowing(1.0F)) {
					textPaint.setTextSize(textPaint.getTextSize() * 0.9F);
					updateLayout();
				}
			}
			return;
		}

		TextLayout textLayout;
		float previousTextSize;

		float maxLineWidth = charWidth;

		Paint.Align align = getPaintAlign();

		// Multi-line fitting works on a copy of the paint and only replaces textPaint at the end.
		Paint adjustedPaint = new Paint(textPaint);
		textLayout = new TextLayout(getDisplayText(), adjustedPaint, maxLineWidth, align);

		boolean overflow = false;
		// Shrinks while the text wraps onto more than one line; once the size drops below 1, the
		// line width grows by 1 per step so the loop can end.
		while (textLayout.getLines().size() > 1 || autoFit && maxFontSize == 0.0F && adjustedPaint.getTextSize() > 12) {
			adjustedPaint.setTextSize(adjustedPaint.getTextSize() * 0.9F);
			textLayout = new TextLayout(getDisplayText(), adjustedPaint, maxLineWidth, align);
			if (adjustedPaint.getTextSize() < 1) { // 텍스트 크기가 1 미만이면 줄 너비를 1씩 늘린다.
				maxLineWidth += 1f;
			}
			overflow = true;
		}

		if (!overflow) {
			// With no maximum set, the cap is 80% of the padded box height.
			if (maxFontSize == 0.0F) {
				RectF bounds = getCharBounds(1);
				maxFontSize = bounds.height() * 0.8F;
			}

			previousTextSize = adjustedPaint.getTextSize();
			while (textLayout.getLines().size() < 2 && adjustedPaint.getTextSize() < maxFontSize) {
				if (autoFit && adjustedPaint.getTextSize() >= 12) break;

				previousTextSize = adjustedPaint.getTextSize();
				float newTextSize = adjustedPaint.getTextSize() * 1.1F;
				if (newTextSize > maxFontSize) {
					newTextSize = maxFontSize;
				}
				adjustedPaint.setTextSize(newTextSize);
				textLayout = new TextLayout(getDisplayText(), adjustedPaint, maxLineWidth, align);
			}
			// Growth stops on wrapping to two lines or reaching the cap, and the size is then set
			// back to the one before the last step.
			adjustedPaint.setTextSize(previousTextSize);
			textLayout = new TextLayout(getDisplayText(), adjustedPaint, maxLineWidth, align);
		}

		textPaint = adjustedPaint;

		this.textLayout = textLayout;
	}

	/**
	 * True when the text height plus top and bottom padding exceeds the box height at this scale.
	 */
	public final boolean isOverflowing(float pdfScale) {
		RectF paddedBounds = getPaddedBounds(pdfScale);
		RectF bounds = getBoundsRect(pdfScale);
		return paddedBounds.height() > bounds.height() + 0;
	}

	/** Whether the text overflows the box at the scale. */
	public final boolean needsResize(float pdfScale) {
		return isOverflowing(pdfScale);
	}

	/** The box made as tall as its text needs, at the scale. */
	public final RectF computeFitRect(float pdfScale) {
		RectF rect = getBoundsRect(pdfScale);
		rect.bottom = rect.top + getPaddedBounds(pdfScale).height();
		return rect;
	}

	/**
	 * The inner box with its bottom moved to the laid-out text height, then grown by the padding
	 * on all sides, so its height is text height plus twice the vertical padding, e.g. 8 extra
	 * units for stroke 2 at scale 1 on a single-line box.
	 */
	public final RectF getPaddedBounds(float pdfScale) {
		RectF charBounds = getCharBounds(pdfScale);

		charBounds.bottom = charBounds.top + textLayout.getTotalHeight(lineSpacing) * pdfScale + 0;

		float horizontalPadding = getHorizontalPadding(pdfScale);
		float verticalPadding = getVerticalPadding(pdfScale);

		charBounds.left -= horizontalPadding;
		charBounds.right += horizontalPadding;
		charBounds.top -= verticalPadding;
		charBounds.bottom += verticalPadding;
		return charBounds;
	}

	/**
	 * Applies the configured fallback font when it loads; the gray borderPaint is only created
	 * when editTextInPlace is on and is used to draw the cursor.
	 */
	public FreeTextAnnotation(PDF pdf, int pageIndex, double[] coordinates) {
		super(pdf, pageIndex, coordinates);
		Typeface typeface = loadTypeface(LibConfiguration.fallbackFontPath);
		if (typeface != null) { // 해당 typeface가 존재하면 textPaint의 폰트를 변경한다.
			textPaint.setTypeface(typeface);
		}

		this.lineSpacing = 1.3F;

		if (LibConfiguration.editTextInPlace) {
			borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			borderPaint.setColor(Color.GRAY);
		}
		this.alignment = 0;
		this.autoSize = false;

		this.setLayoutDirty(true);
	}

	/**
	 * Clears the cache when the path is empty or the file is absent. The path is stored before
	 * loading, so a failed load leaves null cached for that path and is not retried until the path
	 * changes.
	 */
	private static Typeface loadTypeface(String fallbackPath) {
		if (CommonUtil.isEmpty(fallbackPath)) {
			cachedFontPath = null;
			cachedTypeface = null;

			return null;
		}

		File file = new File(fallbackPath);
		if (!file.exists()) {
			cachedFontPath = null;
			cachedTypeface = null;

			return null;
		}

		if (!fallbackPath.equals(cachedFontPath)) {
			cachedFontPath = fallbackPath;

			try {
				cachedTypeface = Typeface.createFromFile(file);
			} catch (Exception e) {
				ErrorLogger.logException(e);
				cachedTypeface = null;
			}
		}

		return cachedTypeface;
	}

	/**
	 * Formatting is skipped while focused, so the user edits the raw value.
	 */
	private String getDisplayText() {
		String text = this.getRawText();
		if (hasFormField() && !focused) {
			text = formField.formatDisplay(text);
		}

		return text;
	}

	private Paint.Align getPaintAlign() {
		Paint.Align align = Paint.Align.LEFT;
		switch (this.alignment) {
			case 0:
				align = Paint.Align.LEFT;
				break;
			case 1:
				align = Paint.Align.CENTER;
				break;
			case 2:
				align = Paint.Align.RIGHT;
				break;
		}
		return align;
	}

	/**
	 * Lays out the display text with the current paint, using the padded width as the line width.
	 */
	private void updateLayout() {
		String text = getDisplayText();
		float charWidth = getCharWidth();
		Paint.Align align = getPaintAlign();
		textLayout = new TextLayout(text, textPaint, charWidth, align);
	}

	/**
	 * Returns a char's rect in layout coordinates (relative to the padded box), from the baseline
	 * minus the text size down to the baseline. Offsets inside a run are measured from the run's
	 * x; offsets in a line without runs, before a run or after the last run are stepped by space
	 * widths; offsets before a line start give a 1-unit rect at x 0; offsets past the last line
	 * give one on the next line. With no lines it returns null.
	 */
	private RectF getCharRect(int offset) {
		List<TextLine> textLines = this.textLayout.getLines();

		for (int i = 0; i < textLines.size(); i++) {
			float y = this.textLayout.getLineOffset(i, this.lineSpacing);

			float top = y - this.textPaint.getTextSize();

			TextLine textLine = textLines.get(i);

			if (offset >= textLine.getStart() && offset < textLine.getEnd()) {
				List<TextRun> textRuns = textLine.getRuns();
				float x;
				float charWidth;
				if (CommonUtil.isEmptyList(textRuns)) {
					x = 0;
					float[] widths = new float[1];
					textPaint.getTextWidths(" ", widths);
					charWidth = widths[0];
					x = x + charWidth * (offset - textLine.getStart());
					return new RectF(x, top, x + charWidth, y);
				}

				for (int j = 0; j < textRuns.size(); j++) {
					TextRun textRun = textRuns.get(j);

					if (offset >= textRun.getStart() && offset < textRun.getEnd()) {
						x = textRun.getX();

						if (offset - textRun.getStart() > 0) {
							float[] widths = new float[offset - textRun.getStart()];
							int measured = this.textPaint.getTextWidths(this.textLayout.getText(), textRun.getStart(), offset, widths);

							for (int k = 0; k < measured; k++) {
								x += widths[k];
							}
						}

						float[] widths = new float[1];
						this.textPaint.getTextWidths(this.textLayout.getText(), offset, offset + 1, widths);
						charWidth = widths[0];

						return new RectF(x, top, x + charWidth, y);
					} else {
						if (offset < textRun.getStart()) {
							x = textRun.getX();
							float[] widths = new float[1];
							this.textPaint.getTextWidths(" ", widths);
							charWidth = widths[0];
							x -= charWidth * (float) (textRun.getStart() - offset);

							return new RectF(x, top, x + charWidth, y);
						}
						if (j < textRuns.size() - 1) {
							// do nothing
						} else {
							x = textRun.getX();

							if (textRun.getEnd() - textRun.getStart() > 0) {
								float[] widths = new float[offset - textRun.getStart()];
								int measured = this.textPaint.getTextWidths(this.textLayout.getText(), textRun.getStart(), textRun.getEnd(), widths);

								for (int k = 0; k < measured; k++) {
									x += widths[k];
								}
							}

							float[] widths = new float[1];
							this.textPaint.getTextWidths(" ", widths);
							x += widths[0] * (offset - textRun.getEnd());

							return new RectF(x, top, x + widths[0], y);
						}
					}
				}
			} else {
				if (offset < textLine.getStart()) {
					return new RectF(0, top, 1, y);
				} else if (i < textLines.size() - 1) {
					// do nothing.
				} else {
					float y2 = this.textLayout.getLineOffset(i + 1, this.lineSpacing);
					float top2 = y2 - this.textPaint.getTextSize();

					return new RectF(0, top2, 1, y2);
				}
			}
		}

		return null;
	}

	/**
	 * Shrinks the box by the padding on each side; null when the box bounds are null.
	 */
	protected final RectF getCharBounds(float pdfScale) {
		RectF bounds = getBoundsRect(pdfScale);

		if (bounds == null) return null;

		float horizontalPadding = getHorizontalPadding(pdfScale);
		float verticalPadding = getVerticalPadding(pdfScale);

		bounds.left += horizontalPadding;
		bounds.right -= horizontalPadding;
		bounds.top += verticalPadding;
		bounds.bottom -= verticalPadding;

		return bounds;
	}

	/**
	 * Stroke width plus a margin equal to the stroke, or 1 with no stroke, both scaled, e.g.
	 * stroke 0 at scale 2 gives 2 and stroke 3 at scale 1 gives 6.
	 */
	private float getHorizontalPadding(float pdfScale) {
		float strokeWidth = this.getStrokeWidth();

		float padding = strokeWidth > 0 ? strokeWidth : 1.0F;
		return strokeWidth * pdfScale + padding * pdfScale;
	}

	private float getVerticalPadding(float pdfScale) {
		float strokeWidth = this.getStrokeWidth();

		float padding = strokeWidth > 0 ? strokeWidth : 1.0F;
		// The extra margin applies only to single-line boxes or when a maximum font size is set.
		return strokeWidth * pdfScale + (isSingleLine() || getMaxFontSize() != 0.0F ? padding * pdfScale : 0);
	}

	public final void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public final void setAutoSize(boolean autoSize) {
		this.autoSize = autoSize;
	}

	@Override public boolean isSingleLine() {
		return true;
	}

	@Override public final void setText(String text) {
		if (text == null) {
			text = "";
		}

		super.setText(text);

		if (isMultiline()) {
			text = maskText(text);
		}

		fitTextToBounds();
	}

	private static String maskText(String text) {
		return text.replaceAll(".", "*");
	}

	@Override public final String getAnnotationType() {
		return RequestCodes.ANNOTATION_FREE_TEXT;
	}

	/**
	 * Hit test in rotated page space: returns the first char whose rect contains the point,
	 * otherwise the char with the nearest centre, or -1 for empty text.
	 */
	public final int getCharIndexAt(float degree, float x, float y) {
		RectF bounds = getCharBounds(1);

		int closest = -1;
		float distanceToClosest = Float.MAX_VALUE;

		for (int i = 0, charCount = getDisplayText().length(); i < charCount; i++) {
			RectF rectF = getCharRect(i);
			rectF.offset(bounds.left, bounds.top);
			GeometryUtil.rotateRect(rectF, degree);

			if (rectF.contains(x, y)) {
				return i;
			} else {
				float distanceTo = GeometryUtil.distanceBetween(rectF.centerX(), rectF.centerY(), x, y);
				if (distanceTo < distanceToClosest) {
					distanceToClosest = distanceTo;
					closest = i;
				}
			}
		}

		return closest;
	}

	@Override public String getSubtype() {
		return "FreeText";
	}
}
