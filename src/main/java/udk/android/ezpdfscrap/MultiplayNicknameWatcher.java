/*
 * Text watcher that writes the multiplay nickname to the config after each change to the nickname
 * field.
 */
package udk.android.ezpdfscrap;

import android.text.Editable;
import android.text.TextWatcher;

import udk.android.ezpdfscrap.config.AppConfig;

final class MultiplayNicknameWatcher implements TextWatcher {
    MultiplayNicknameWatcher(MultiplayFragment fragment, App app) {
        this.fragment = fragment;
        this.app = app;
    }

    final MultiplayFragment fragment;
    private final App app;

    @Override
    public final void afterTextChanged(Editable s) {
        // Every keystroke saves the nickname field's full current text to the config.
        AppConfig.saveNickname(app, fragment.nicknameEdit.getText().toString());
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
