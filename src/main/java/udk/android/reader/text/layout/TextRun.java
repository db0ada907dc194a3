/*
 * Marks a slice of the whole text by offsets, not a copy, with the x the layout worked out from
 * alignment; centring a 60-wide line in 100 gives x 20.
 */
package udk.android.reader.text.layout;

/**
 * A run of a line: its offsets in the whole text and its x from the line's left.
 */
public class TextRun {

	private final CharSequence text;
	private final float x;
	private final int start;
	private final int end;

	TextRun(CharSequence text, float x, int start, int end) {
		this.text = text;
		this.x = x;
		this.start = start;
		this.end = end;
	}

	public int getEnd() {
		return end;
	}

	public int getStart() {
		return start;
	}

	public CharSequence getText() {
		return text;
	}

	public float getX() {
		return x;
	}
}
