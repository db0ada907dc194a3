/*
 * Extracts one page's text with PDFBox and keeps each character's box and direction, plus the
 * offsets where paragraphs start. The constructor runs the stripper over that single page, and the
 * overridden hooks append to text, boxes and dirs in step, so index i in each describes the same
 * character. lines and offsetAt later read only these lists: one merges runs of boxed characters
 * into line rectangles, and the other maps a point back to an offset.
 */
package udk.android.reader.pdf;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import udk.android.reader.pdf.text.TextLine;

/**
 * The text of one page with a box for each character (page space: points from the top left). Line breaks are
 * '\n' characters without a box; offsets of PdfPosition count in {@link #text}.
 */
final class PageText extends PDFTextStripper {

	final int page;
	final StringBuilder text = new StringBuilder();
	final List<float[]> boxes = new ArrayList<float[]>();
	final List<Integer> dirs = new ArrayList<Integer>();
	final List<Integer> paragraphs = new ArrayList<Integer>();

	PageText(PDDocument doc, int page) throws IOException {
		this.page = page;
		setSortByPosition(true);
		setStartPage(page);
		setEndPage(page);
		// The writer's output is thrown away; the hooks below build text from the same run.
		writeText(doc, new StringWriter());
		while (text.length() > 0 && text.charAt(text.length() - 1) == '\n')
			add('\n', null, 0);
	}

	private void add(char c, float[] box, int dir) {
		// Consecutive breaks collapse into one and a break never starts the text, so empty lines
		// add no offsets.
		if (box == null && c == '\n' && text.length() > 0 && text.charAt(text.length() - 1) == '\n')
			return;
		if (box == null && c == '\n' && text.length() == 0)
			return;
		text.append(c);
		boxes.add(box);
		dirs.add(dir);
	}

	/** A character whose origin lies outside the page's crop box is not shown, so it is no text of the page (a scrap is its source page cut down to a box). */
	@Override
	protected void processTextPosition(TextPosition tp) {
		float x = tp.getTextMatrix().getTranslateX(), y = tp.getTextMatrix().getTranslateY();
		if (x >= 0 && y >= 0 && x <= tp.getPageWidth() && y <= tp.getPageHeight())
			super.processTextPosition(tp);
	}

	@Override
	protected void writeString(String s, List<TextPosition> positions) {
		for (TextPosition tp : positions) {
			float x = tp.getXDirAdj(), y = tp.getYDirAdj(), h = tp.getHeightDir();
			for (char c : tp.getUnicode().toCharArray())
				add(c, new float[] { x, y - h, x + tp.getWidthDirAdj(), y }, (int) tp.getDir());
		}
	}

	@Override
	protected void writeWordSeparator() {
		float[] prev = boxes.isEmpty() ? null : boxes.get(boxes.size() - 1);
		// A space gets a zero-width box at the previous character's right edge, so lines keeps it
		// inside its line; right after a break it gets no box.
		add(' ', prev == null ? null : new float[] { prev[2], prev[1], prev[2], prev[3] }, 0);
	}

	@Override
	protected void writeLineSeparator() {
		add('\n', null, 0);
	}

	@Override
	protected void writeParagraphStart() {
		paragraphs.add(text.length());
	}

	int length() {
		return text.length();
	}

	int clamp(int offset) {
		// For length 10, offset 12 gives 9 and -3 gives 0; empty text gives 0.
		return Math.max(0, Math.min(offset, text.length() - 1));
	}

	/** The lines covered by the characters from start to end (inclusive), one TextLine each. */
	List<TextLine> lines(int start, int end) {
		List<TextLine> result = new ArrayList<TextLine>();
		float[] r = null;
		int from = start;
		// Running one past end lets a null sentinel flush the last line: for "ab\ncd", lines(0, 4)
		// emits "ab" at i = 2 and "cd" at i = 5.
		for (int i = start; i <= end + 1; i++) {
			float[] b = i <= end && i < boxes.size() ? boxes.get(i) : null;
			if (b == null) {
				if (r != null)
					result.add(new TextLayer.TextLine(page, TextLine.quad(r[0], r[1], r[2], r[3]), text.substring(from, i)));
				r = null;
				from = i + 1;
			} else if (r == null) {
				// Cloned so the union below leaves the stored box unchanged.
				r = b.clone();
			} else {
				r[0] = Math.min(r[0], b[0]);
				r[1] = Math.min(r[1], b[1]);
				r[2] = Math.max(r[2], b[2]);
				r[3] = Math.max(r[3], b[3]);
			}
			if (i >= boxes.size())
				break;
		}
		return result;
	}

	/** The offset of the character at the point, or of the nearest one within its height; -1 when none is that near. */
	int offsetAt(float x, float y) {
		int best = -1;
		double bestDistance = Double.MAX_VALUE;
		for (int i = 0; i < boxes.size(); i++) {
			float[] b = boxes.get(i);
			if (b == null)
				continue;
			double dx = x < b[0] ? b[0] - x : (x > b[2] ? x - b[2] : 0);
			double dy = y < b[1] ? b[1] - y : (y > b[3] ? y - b[3] : 0);
			// Vertical gaps count double, which favours characters on the point's own line, and a
			// box is a candidate only within its height on both axes: for box [10,20,15,30], point
			// (18,25) gives d 9 and is taken, while (10,42) has dy 12 over height 10 and is
			// skipped.
			double d = dx * dx + dy * dy * 4, h = b[3] - b[1];
			if (d < bestDistance && dx <= h && dy <= h) {
				bestDistance = d;
				best = i;
			}
		}
		return best;
	}
}
