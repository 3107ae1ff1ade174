package cn.ixtatia.card.android.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the clean button while the input has text and disables it when the input is empty.
 */
class InputTextWatcher implements TextWatcher {
    final CardMakeInputFragment fragment;

    InputTextWatcher(CardMakeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty Editable disables the button. The state changes only once the text is edited
        // after this watcher is added.
        fragment.cleanButton.setEnabled(s.length() > 0);
    }
}
