/*
 * Wraps a found region together with its page. getOption and getRegion return the same object, and
 * getX and getY read the top left of its bounds at zoom 1, which is page space.
 */
package udk.android.reader.pdf;

import android.graphics.RectF;

/**
 * One place where the searched text was found: its page and region (one quad per line it spans).
 */
public class SearchHit {

	private final int page;
	private final TextLayer.ChoiceOption option;

	SearchHit(int page, TextLayer.ChoiceOption option) {
		this.page = page;
		this.option = option;
	}

	public TextLayer.ChoiceOption getOption() {
		return option;
	}

	public int getPage() {
		return page;
	}

	public TextLayer.ChoiceOption getRegion() {
		return option;
	}

	public float getX() {
		return option.getBounds(1f).left;
	}

	public float getY() {
		return option.getBounds(1f).top;
	}
}
