/*
 * Plain holder filled by the sender; fields that the change does not concern stay null.
 */
package udk.android.reader.pdf.annotation;

import java.util.List;

/**
 * What AnnotationListener is told: the annotation (or the annotations) concerned and, for a selection, the one
 * selected before.
 */
public class AnnotationChange {
	public Annotation annotation;
	public Annotation previous;
	public List<Annotation> annotations;
}
