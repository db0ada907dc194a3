/*
 * Subclasses the print write result callback without overriding anything, holding only a
 * WebFragment reference.
 */
package udk.android.ezpdfscrap;

import android.print.PrintDocumentAdapter;

final class PrintWriteCallback extends PrintDocumentAdapter.WriteResultCallback {
    PrintWriteCallback(WebFragment fragment) {
        this.fragment = fragment;
    }

    final WebFragment fragment;
}
