/*
 * Text watcher that writes the multiplay share folder to the config after each change to its
 * field.
 */
package udk.android.ezpdfscrap;

import android.text.Editable;
import android.text.TextWatcher;

import udk.android.ezpdfscrap.config.AppConfig;

final class MultiplayShareFolderWatcher implements TextWatcher {
    MultiplayShareFolderWatcher(MultiplayFragment fragment, App app) {
        this.fragment = fragment;
        this.app = app;
    }

    final MultiplayFragment fragment;
    private final App app;

    @Override
    public final void afterTextChanged(Editable s) {
        // Every edit saves the current share folder text, including when the field is cleared.
        AppConfig.saveShareFolder(app, s.toString());
    }

    /**
     * Only the finished text is saved, so the before and during callbacks do nothing.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
