/*
 * Gives every grid position a span of one, so each item fills exactly one column cell.
 */
package cn.ixtatia.card.android.fragments;

import android.support.v7.widget.GridLayoutManager;

class CardMakeFontSpanSizeLookup extends GridLayoutManager.SpanSizeLookup
{
    final CardMakeFontFragment fragment;

    CardMakeFontSpanSizeLookup(CardMakeFontFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override public int getSpanSize(int position)
    {
        return 1;
    }
}
