/*
 * Lets action code find the page that an owning annotation sits on.
 */
package udk.android.reader.pdf.action;

/**
 * What an action belongs to: an annotation on a page.
 */
public interface ActionOwner {
	int getPage();
}
