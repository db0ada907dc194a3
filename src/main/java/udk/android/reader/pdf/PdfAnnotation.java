/*
 * Pairs a block's text, set from outside, with the lines it covers; its bounds at a zoom grow the
 * first line's rectangle by each later line's.
 */
package udk.android.reader.pdf;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import udk.android.reader.pdf.text.TextLine;

/**
 * A block of a page's text, read aloud as one piece, with the lines it lies on.
 */
public class PdfAnnotation {

	private String text;
	final List<TextLine> lines = new ArrayList<TextLine>();

	public RectF getBounds(float zoom) {
		RectF r = null;
		for (TextLine line : lines) {
			if (r == null)
				r = line.getBounds(zoom);
			else
				r.union(line.getBounds(zoom));
		}
		// Null when the block has no lines.
		return r;
	}

	public String getText() {
		return text;
	}

	public List<TextLine> getTextLines() {
		return lines;
	}

	public void setText(String text) {
		this.text = text;
	}
}
