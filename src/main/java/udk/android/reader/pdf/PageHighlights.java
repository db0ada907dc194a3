/*
 * Turns a page's current search hits into drawable lines by asking PDF for the hits and then for
 * each hit's parts, one line per part, with no text attached.
 */
package udk.android.reader.pdf;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines to highlight on a page: the hits of the current search.
 */
public class PageHighlights {

	private final PDF pdf;

	PageHighlights(PDF pdf) {
		this.pdf = pdf;
	}

	public List<TextLayer.TextLine> getLines(int page) {
		List<TextLayer.TextLine> lines = new ArrayList<TextLayer.TextLine>();
		for (SearchHit hit : pdf.getSearchHits(page))
			for (SearchHitPart part : pdf.getHitParts(hit))
				lines.add(new TextLayer.TextLine(page, part.getQuad(), null));
		return lines;
	}
}
