/*
 * Maps a selected position to its element via getEleAt and reports it through the fragment
 * listener's onEleSelected; nothing happens when no listener is set.
 */
package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.android.widget.ItemPositionListener;

/**
 * item 选择监听器
 */
class CardMakeEleItemListener implements ItemPositionListener
{
    final CardMakeEleFragment fragment;

    CardMakeEleItemListener(CardMakeEleFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override public void onItemSelected(int position)
    {
        if(this.fragment.listener != null)
        {
            this.fragment.listener.onEleSelected(this.fragment.adapter
                    .getEleAt(position));
        }
    }
}
