/*
 * An unchecked exception that carries a numeric code beside its message and cause, so callers can
 * tell a PASSWORD failure apart from any other ERROR.
 */
package udk.android.reader.pdf;

/**
 * Failure of a document operation. PASSWORD: the document is encrypted and the password was missing or wrong.
 */
public class PDFException extends RuntimeException {

	public static final int ERROR = 0;
	public static final int PASSWORD = 1;

	private final int code;

	public PDFException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
