/*
 * Maps a selected adapter position to its templet and hands that templet to the fragment's
 * listener; with no listener set, the selection is ignored.
 */
package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.android.widget.ItemPositionListener;

class TempletSelectCallback implements ItemPositionListener {
    final CardMakeTempletFragment fragment;

    TempletSelectCallback(CardMakeTempletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        if (fragment.selectListener != null) {
            fragment.selectListener.onTempletSelected(fragment.templetAdapter.getTemplet(position));
        }
    }
}
