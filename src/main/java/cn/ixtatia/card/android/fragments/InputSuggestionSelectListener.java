/*
 * Copies the chosen suggestion from the fragment's strings array into the input field and moves
 * the cursor to its end; the position must be a valid index into that array.
 */
package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.android.widget.ItemPositionListener;
import cn.ixtatia.card.common.CommonUtils;

class InputSuggestionSelectListener implements ItemPositionListener {
    final CardMakeInputFragment fragment;

    InputSuggestionSelectListener(CardMakeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        fragment.inputText.setText(fragment.strings[position]);
        CommonUtils.moveCursorToEnd(fragment.inputText);
    }
}
