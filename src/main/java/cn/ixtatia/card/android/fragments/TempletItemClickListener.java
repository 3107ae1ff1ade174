package cn.ixtatia.card.android.fragments;

import android.view.View;

/**
 * Captures the position at bind time; if rows shift before the click, a stale position is used.
 */
class TempletItemClickListener implements View.OnClickListener {

    final int position;
    final CardMakeTempletFragment.TempletAdapter adapter;

    TempletItemClickListener(CardMakeTempletFragment.TempletAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectPosition(position);
    }
}
