/*
 * Immutable pair of an icon's drawing operators and its bounding box; the RectF is returned as
 * given, so it stays shared with whoever built it.
 */
package udk.android.reader.pdf.annotation;

import android.graphics.RectF;

/**
 * An icon as PDF path operators and the box they are drawn in.
 */
public final class IconDefinition {

	private final String appearance;
	private final RectF boundingBox;

	public IconDefinition(String appearance, RectF boundingBox) {
		this.appearance = appearance;
		this.boundingBox = boundingBox;
	}

	public String getAppearance() {
		return appearance;
	}

	public RectF getBoundingBox() {
		return boundingBox;
	}
}
