/*
 * OK-button handler for a JavaScript alert dialog: confirming the JsResult reports the alert as
 * closed, so the page script waiting on it continues.
 */
package udk.android.ezpdfscrap;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertListener implements DialogInterface.OnClickListener {
    JsAlertListener(WebDialogChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    final WebDialogChromeClient chromeClient;
    private final JsResult result;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }

}
