/*
 * Holds one page's annotations in a list that callers add to and remove from, and fills it from
 * the document lazily: load asks PDF for the page's annotations once, then marks the cache loaded.
 */
package udk.android.reader.pdf;

import java.util.ArrayList;
import java.util.List;

import udk.android.reader.pdf.annotation.Annotation;

/**
 * The annotations of one page, read from the document on the first load.
 */
public class PageCache {

	public static final int DEFAULT_TYPE = 0;

	private final int type;
	private final List<Annotation> annotations = new ArrayList<Annotation>();
	private PDF pdf;
	private int page;
	private boolean loaded;

	public PageCache(int type) {
		this.type = type;
	}

	PageCache(PDF pdf, int page, int type) {
		this(type);
		this.pdf = pdf;
		this.page = page;
	}

	public void add(Annotation annotation) {
		annotations.add(annotation);
	}

	public List<Annotation> getAnnotations() {
		return annotations;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Reads the page's annotations once; true when this call read them. */
	public boolean load() {
		// A cache built with only a type has no document, so load never reads anything and
		// isLoaded stays false.
		if (loaded || pdf == null)
			return false;
		// Inserting at index 0 puts the document's annotations ahead of any added before the first
		// load.
		annotations.addAll(0, pdf.getAnnotations(page));
		loaded = true;
		return true;
	}

	public void remove(Annotation annotation) {
		annotations.remove(annotation);
	}
}
