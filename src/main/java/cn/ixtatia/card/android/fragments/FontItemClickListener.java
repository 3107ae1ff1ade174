/*
 * Click handler bound to one font row: when the adapter has a listener set, a tap asks the adapter
 * to select the row's stored position.
 */
package cn.ixtatia.card.android.fragments;

import android.view.View;

class FontItemClickListener implements View.OnClickListener {
    final CardMakeFontFragment.FontAdapter adapter;
    final int position;

    FontItemClickListener(CardMakeFontFragment.FontAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.selectPosition(position);
        }
    }
}
