package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.android.widget.ItemPositionListener;

/**
 * 背景颜色选择监听器
 */
class CardMakeBackgroundItemListener implements ItemPositionListener
{
    /**
     * Passes the colour at the chosen position to the listener, if one is set.
     */
    final CardMakeBackgroundFragment fragment;

    CardMakeBackgroundItemListener(CardMakeBackgroundFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override public void onItemSelected(int item)
    {
        if(this.fragment.listener != null)
        {
            this.fragment.listener.onColorSelected(this.fragment.adapter
                    .getColorAt(item));
        }
    }
}
