/*
 * Declares no methods, so implementing it only adds a type.
 */
package udk.android.reader.view.pdf;

public interface PageStateListener {
}
