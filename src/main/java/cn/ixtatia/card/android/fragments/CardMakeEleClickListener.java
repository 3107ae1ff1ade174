/*
 * Forwards a click on the more item to the fragment listener's onMoreClick, doing nothing if no
 * listener is set.
 */
package cn.ixtatia.card.android.fragments;

import android.view.View;

/**
 * more item 点击监听器
 */
class CardMakeEleClickListener implements View.OnClickListener
{
    final CardMakeEleFragment fragment;

    CardMakeEleClickListener(CardMakeEleFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override public void onClick(View v)
    {
        if(this.fragment.listener != null)
        {
            this.fragment.listener.onMoreClick();
        }
    }
}
