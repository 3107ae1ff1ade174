/*
 * Turns an adapter selection index into the font at that position and reports it to the fragment's
 * listener; with no listener set, the selection is dropped.
 */
package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.android.widget.ItemPositionListener;

class FontSelectCallback implements ItemPositionListener {
    final CardMakeFontFragment fragment;

    FontSelectCallback(CardMakeFontFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        if (fragment.listener != null) {
            fragment.listener.onFontSelected(fragment.adapter.getFontAt(position));
        }
    }
}
