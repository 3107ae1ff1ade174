/*
 * Turns a selected row position into its color through the adapter and passes that color to the
 * fragment's listener; with no listener set, the selection is dropped.
 */
package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.android.widget.ItemPositionListener;

/**
 * 背景颜色选择监听器
 */
class CardMakeBackgroundItemListener implements ItemPositionListener
{
    final CardMakeBackgroundFragment fragment;

    CardMakeBackgroundItemListener(CardMakeBackgroundFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override public void onItemSelected(int position)
    {
        if(this.fragment.listener != null)
        {
            this.fragment.listener.onColorSelected(this.fragment.adapter
                    .getColorAt(position));
        }
    }
}
