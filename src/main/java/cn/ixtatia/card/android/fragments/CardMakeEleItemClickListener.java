/*
 * Captures one row position at bind time and, on click, asks the adapter to select it.
 */
package cn.ixtatia.card.android.fragments;

import android.view.View;

/**
 * item 点击监听器
 */
class CardMakeEleItemClickListener implements View.OnClickListener
{
    final CardMakeEleFragment.EleAdapter adapter;
    final int                               position;

    CardMakeEleItemClickListener(CardMakeEleFragment.EleAdapter adapter,
                                 int position)
    {
        this.adapter = adapter;
        this.position = position;
    }


    @Override public void onClick(View v)
    {
        // Without an adapter listener the click is ignored, so no selection state changes.
        if(this.adapter.listener != null)
        {
            this.adapter.selectPosition(this.position);
        }
    }
}
