/*
 * Click handler for one suggestion row: it forwards its stored position to the adapter's selection
 * listener, and a tap with no listener set is ignored.
 */
package cn.ixtatia.card.android.fragments;

import android.view.View;

class SuggestionClickListener implements View.OnClickListener {
    final CardMakeInputFragment.StringAdapter adapter;
    final int position;

    SuggestionClickListener(CardMakeInputFragment.StringAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectListener != null) {
            adapter.selectListener.onItemSelected(position);
        }
    }
}
