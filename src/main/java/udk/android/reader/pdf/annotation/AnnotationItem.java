/*
 * Wraps an annotation so a list can show it; the field is public and can be replaced.
 */
package udk.android.reader.pdf.annotation;

/**
 * An annotation as an item of a list.
 */
public class AnnotationItem {
	public Annotation annotation;

	public AnnotationItem(Annotation annotation) {
		this.annotation = annotation;
	}
}
