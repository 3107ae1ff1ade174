/*
 * Click handler for a local font row that works like the plain font row handler: it calls the
 * adapter's selectPosition with its stored position, but only while the adapter's listener is
 * non-null.
 */
package cn.ixtatia.card.android.fragments;

import android.view.View;

class FontLocalItemClickListener implements View.OnClickListener {
    final CardMakeFontFragment.FontAdapter adapter;
    final int position;

    FontLocalItemClickListener(CardMakeFontFragment.FontAdapter adapter, int position) {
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
