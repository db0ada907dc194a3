/*
 * Gives a WebView native dialogs for JavaScript alert() and confirm(), each answered through a
 * small listener. Before-unload, prompt and timeout events are passed straight to
 * WebChromeClient's default handling.
 */
package udk.android.ezpdfscrap;

import android.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** 확인창등의 JavaScript창 */
final class WebDialogChromeClient extends WebChromeClient {

    @Override
    public final boolean onJsAlert(final WebView view, String url, String message, final JsResult result) {
        new AlertDialog.Builder(view.getContext()).setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsAlertListener(this, result)).setCancelable(false)
                .show();
        // Returning true tells the WebView that this alert is handled here. The dialog can't be
        // cancelled, so its OK button, which confirms the result, is the only way to close it.
        return true;
    }

    @Override
    public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        new AlertDialog.Builder(view.getContext()).setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsConfirmListener(this, result))
                .setNegativeButton(android.R.string.cancel, new JsCancelListener(this, result)).setCancelable(false)
                .show();
        // OK confirms and Cancel cancels the same JsResult, so the page's confirm() returns true
        // or false. Making the dialog not cancelable keeps a back press from closing it without an
        // answer.
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public final boolean onJsTimeout() {
        return super.onJsTimeout();
    }

}
