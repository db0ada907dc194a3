package udk.android.reader.pdf;

/**
 * Options handed on when a document is opened again (e.g. after a password prompt); none are read yet.
 */
public class ExtraOpenOptions {
}
