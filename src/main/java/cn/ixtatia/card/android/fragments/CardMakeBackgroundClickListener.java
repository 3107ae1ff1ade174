package cn.ixtatia.card.android.fragments;

import android.view.View;

/**
 * 点击监听器
 */
class CardMakeBackgroundClickListener implements View.OnClickListener
{
    /**
     * Bound to a fixed row position when the row is bound.
     */
    final CardMakeBackgroundFragment.ColorAdapter adapter;
    final int                                     position;

    CardMakeBackgroundClickListener(
            CardMakeBackgroundFragment.ColorAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }


    @Override public void onClick(View v)
    {
        // Selection is handed to the adapter with no listener check here.
        this.adapter.selectPosition(this.position);
    }
}
