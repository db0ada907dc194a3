/*
 * Adds to a text block the quad of its line, fixed at construction and returned as the same array.
 */
package udk.android.reader.pdf;

/**
 * The part of a search hit on one text line: its quad in page space, and its text to be read aloud.
 */
public class SearchHitPart extends PdfAnnotation {

	private final double[] quad;

	SearchHitPart(double[] quad) {
		this.quad = quad;
	}

	public double[] getQuad() {
		return quad;
	}
}
