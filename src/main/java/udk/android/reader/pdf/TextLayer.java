/*
 * Groups the drawable text types as nested classes under a class that cannot be instantiated.
 * TextLine adds path drawing to the text package's line. ChoiceOption keeps a region's quads and
 * measures them by wrapping them in a temporary text line, so both share one bounds computation.
 */
package udk.android.reader.pdf;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;

/**
 * The text of a page as the view draws it: text lines, regions (ChoiceOption) and the page's item.
 */
public final class TextLayer {

	private TextLayer() {
	}

	/** The text layer of one page. */
	public static class PageItem {
		public final int page;
		public final List<udk.android.reader.pdf.text.TextLine> lines;

		public PageItem(int page, List<udk.android.reader.pdf.text.TextLine> lines) {
			this.page = page;
			this.lines = lines;
		}
	}

	/** A text line that can be drawn as a path. */
	public static class TextLine extends udk.android.reader.pdf.text.TextLine {

		public TextLine(int page, double[] quad, String text) {
			super(page, quad, text);
		}

		public Path getPath(float zoom) {
			double[] q = getQuad();
			Path path = new Path();
			// The quad is read as x,y pairs: the path starts at the first point, joins each later
			// point scaled by zoom, and closes back to the start, giving four corners for 8
			// numbers.
			path.moveTo((float) q[0] * zoom, (float) q[1] * zoom);
			for (int i = 2; i < q.length; i += 2)
				path.lineTo((float) q[i] * zoom, (float) q[i + 1] * zoom);
			path.close();
			return path;
		}
	}

	/** A region of a page given by quads (8 numbers each) in page space. */
	public static class ChoiceOption {

		private final PDF pdf;
		private final int page;
		private final double[] rects;

		public ChoiceOption(PDF pdf, int page, double[] rects) {
			this.pdf = pdf;
			this.page = page;
			this.rects = rects;
		}

		/**
		 * Tests the bounding rectangle of all quads, so a point between two lines of a multi-line
		 * region still counts as inside.
		 */
		public boolean contains(float zoom, float x, float y) {
			return getBounds(zoom).contains(x, y);
		}

		public RectF getBounds(float zoom) {
			return new udk.android.reader.pdf.text.TextLine(page, rects, null).getBounds(zoom);
		}

		public int getPage() {
			return page;
		}

		public double[] getRects() {
			return rects;
		}

		public RectF toRect(float zoom) {
			return getBounds(zoom);
		}
	}
}
