/*
 * Empties the fragment's input field when the clear button is tapped, but only while that button
 * is enabled; a tap on a disabled button does nothing.
 */
package cn.ixtatia.card.android.fragments;

import android.view.View;

class InputClearClickListener implements View.OnClickListener {
    final CardMakeInputFragment fragment;

    InputClearClickListener(CardMakeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.cleanButton.isEnabled()) {
            fragment.inputText.setText("");
        }
    }
}
