package cn.ixtatia.card.android.fragments;

import android.view.View;

/**
 * Forwards a suggestion tap with its bound position, if a listener is set.
 */
class SuggestionClickListener implements View.OnClickListener {
    final CardMakeInputFragment.StringAdapter holder;
    final int position;

    SuggestionClickListener(CardMakeInputFragment.StringAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.selectListener != null) {
            holder.selectListener.onItemSelected(position);
        }
    }
}
