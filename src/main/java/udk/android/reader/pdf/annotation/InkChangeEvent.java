/*
 * Plain holder carrying the changed ink annotation to event listeners.
 */
package udk.android.reader.pdf.annotation;

/**
 * Sent through the document's event dispatcher when an ink annotation's strokes change (undo, redo).
 */
public class InkChangeEvent {
	public Annotation annotation;
}
