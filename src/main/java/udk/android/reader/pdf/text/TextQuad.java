/*
 * Adds getCoordinates, which returns the same quad array as getQuad.
 */
package udk.android.reader.pdf.text;

/**
 * A text line as a markup annotation takes it (its quad as coordinates).
 */
public class TextQuad extends TextLine {

	public TextQuad(int page, double[] quad, String text) {
		super(page, quad, text);
	}

	public double[] getCoordinates() {
		return getQuad();
	}
}
