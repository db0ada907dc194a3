/*
 * Subclasses the print layout result callback without overriding anything, holding only a
 * WebFragment reference.
 */
package udk.android.ezpdfscrap;

import android.print.PrintDocumentAdapter;

final class PrintLayoutCallback extends PrintDocumentAdapter.LayoutResultCallback {
    PrintLayoutCallback(WebFragment fragment) {
        this.fragment = fragment;
    }

    final WebFragment fragment;
}
