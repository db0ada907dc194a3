/*
 * Records one text run's page, quad and string; the array is stored and returned as is, so
 * changing it changes the line. Bounds are worked out on demand from the quad's eight coordinates.
 */
package udk.android.reader.pdf.text;

import android.graphics.RectF;

/**
 * A run of text on one line of a page: its page (from 1), text and quad in page space (points, origin at the
 * top left; corners bottom-left, bottom-right, top-right, top-left).
 */
public class TextLine {

	private final int page;
	private final double[] quad;
	private final String text;

	public TextLine(int page, double[] quad, String text) {
		this.page = page;
		this.quad = quad;
		this.text = text;
	}

	/** The quad of a rect given by its edges. */
	public static double[] quad(double left, double top, double right, double bottom) {
		// Corner order follows the class comment: quad(10, 20, 50, 30) gives {10,30, 50,30, 50,20,
		// 10,20}.
		return new double[] { left, bottom, right, bottom, right, top, left, top };
	}

	public RectF getBounds(float zoom) {
		// Starts as an empty rect at the first point and unions the other three, so any corner
		// order gives the same box; each edge is then multiplied by zoom, e.g. zoom 2 turns left
		// 10 into 20.
		RectF r = new RectF((float) quad[0], (float) quad[1], (float) quad[0], (float) quad[1]);
		for (int i = 2; i < quad.length; i += 2)
			r.union((float) quad[i], (float) quad[i + 1]);
		return new RectF(r.left * zoom, r.top * zoom, r.right * zoom, r.bottom * zoom);
	}

	public boolean contains(float x, float y, float tolerance) {
		RectF r = getBounds(1f);
		// A negative inset grows the box by tolerance on every side; tolerance 1 makes it 2 wider
		// and 2 taller.
		r.inset(-tolerance, -tolerance);
		return r.contains(x, y);
	}

	public double[] getCoords() {
		return quad;
	}

	public int getPage() {
		return page;
	}

	/**
	 * Returns the same value as getPage, counting from 1.
	 */
	public int getPageIndex() {
		return page;
	}

	public double[] getQuad() {
		return quad;
	}

	public double[] getQuadPoints() {
		return quad;
	}

	public String getText() {
		return text;
	}
}
