/*
 * OK-button handler for a JavaScript confirm dialog: confirming the JsResult makes the page's
 * confirm() call return true and lets its script continue.
 */
package udk.android.ezpdfscrap;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmListener implements DialogInterface.OnClickListener {
    JsConfirmListener(WebDialogChromeClient chromeClient, JsResult result) {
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
