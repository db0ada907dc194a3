/*
 * Greedy line breaker: the constructor splits the text at newlines into paragraphs. For each
 * paragraph it shrinks a candidate line back to earlier spaces until Paint.measureText fits the
 * width, records the line with one run offset by the alignment, and carries on after the space.
 * Spacing matters only when baselines or height are asked for.
 */
package udk.android.reader.text.layout;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Text broken into lines that fit a width (at spaces; a word wider than the width keeps its own line), each
 * line one run placed by the alignment. Offsets count in the whole text.
 */
public class TextLayout {

	private final String text;
	private final float textSize;
	private final List<TextLine> lines = new ArrayList<TextLine>();

	public TextLayout(String text, Paint paint, float width, Paint.Align align) {
		// Null becomes empty, which still yields one empty line.
		this.text = text == null ? "" : text;
		this.textSize = paint.getTextSize();
		int start = 0;
		while (start <= this.text.length()) {
			int newline = this.text.indexOf('\n', start);
			int paragraphEnd = newline < 0 ? this.text.length() : newline;
			int lineStart = start;
			do {
				int end = paragraphEnd;
				// Steps back to the last space before end; when none lies after lineStart, the
				// over-wide text stays as one line.
				while (end > lineStart && paint.measureText(this.text, lineStart, end) > width) {
					int space = this.text.lastIndexOf(' ', end - 1);
					if (space <= lineStart)
						break;
					end = space;
				}
				float w = paint.measureText(this.text, lineStart, end);
				float x = align == Paint.Align.CENTER ? (width - w) / 2 : align == Paint.Align.RIGHT ? width - w : 0;
				lines.add(new TextLine(this.text, lineStart, end, new TextRun(this.text, x, lineStart, end)));
				// Skips the single space the break landed on; for "ab cd" with room only for "ab",
				// the lines are [0,2) and [3,5).
				lineStart = end < paragraphEnd ? end + 1 : end;
			} while (lineStart < paragraphEnd);
			if (newline < 0)
				break;
			// A trailing newline makes start equal the length, so the outer loop adds one final
			// empty line.
			start = newline + 1;
		}
	}

	public List<TextLine> getLines() {
		return lines;
	}

	/** The baseline of the line from the layout's top, lines standing textSize * spacing apart. */
	public float getLineOffset(int line, float spacing) {
		return textSize + line * textSize * spacing;
	}

	public CharSequence getText() {
		return text;
	}

	public float getTotalHeight(float spacing) {
		return lines.size() * textSize * spacing;
	}
}
