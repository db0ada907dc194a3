/*
 * Holds a label in a non-final static field that any code may reassign.
 */
package udk.android.reader.resources;

/**
 * Labels the annotations show.
 */
public final class Texts {

	public static String textAnnotationLabel = "메모";

	private Texts() {
	}
}
