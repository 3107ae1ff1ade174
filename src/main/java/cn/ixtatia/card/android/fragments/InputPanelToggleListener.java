/*
 * Switches the input area between the keyboard and the suggestion list, using the message button's
 * selected state to tell which one is showing.
 */
package cn.ixtatia.card.android.fragments;

import android.view.View;

import cn.ixtatia.card.common.CommonUtils;

class InputPanelToggleListener implements View.OnClickListener {
    final CardMakeInputFragment fragment;

    InputPanelToggleListener(CardMakeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.msgButton.isSelected()) {
            // A selected button means the list is up, so the keyboard is toggled back and the list
            // is hidden.
            CommonUtils.toggleKeyboard(fragment.inputText);
            fragment.msgButton.setSelected(false);
            fragment.stringList.setVisibility(View.GONE);
        } else {
            CommonUtils.hideKeyboard(fragment.getContext(), fragment.inputText);
            // The list appears only after a 200 ms delay posted on the clicked view, after the
            // keyboard hide request; the button's selected state changes then, not now.
            v.postDelayed(new InputPanelShowRunnable(this), 200);
        }
    }

}
