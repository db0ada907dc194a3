package udk.android.reader.pdf;

/**
 * Options handed on when a document is opened again (e.g. after a password prompt).
 */
public class ExtraOpenOptions {
	/** Read-only: the document is never written back. */
	public boolean readOnly;
}
