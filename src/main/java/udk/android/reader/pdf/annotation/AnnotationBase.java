/*
 * An abstract type that only extends PlaceholderAnnotation and adds no members.
 */
package udk.android.reader.pdf.annotation;

public abstract class AnnotationBase extends PlaceholderAnnotation {
}
