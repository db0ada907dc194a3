/*
 * Records a line's start and end offsets into the shared source text and holds at most one run.
 */
package udk.android.reader.text.layout;

import java.util.Collections;
import java.util.List;

/**
 * A line of a TextLayout: its offsets in the whole text and its runs.
 */
public class TextLine {

	private final CharSequence source;
	private final int start;
	private final int end;
	private final List<TextRun> runs;

	TextLine(CharSequence source, int start, int end, TextRun run) {
		this.source = source;
		this.start = start;
		this.end = end;
		// An empty line, where start equals end, gets an empty list and drops the given run; both
		// lists are immutable.
		this.runs = start < end ? Collections.singletonList(run) : Collections.<TextRun>emptyList();
	}

	public int getEnd() {
		return end;
	}

	public List<TextRun> getRuns() {
		return runs;
	}

	public CharSequence getSource() {
		return source;
	}

	public int getStart() {
		return start;
	}
}
