/*
 * Tells the grid how many columns each adapter position occupies; with a span count of 3, a type-1
 * item gets 3 and any other gets 1.
 */
package cn.ixtatia.card.android.fragments;

import android.support.v7.widget.GridLayoutManager;

class ElePkgsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final ElePkgsFragment fragment;

    ElePkgsSpanSizeLookup(ElePkgsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        // view type 1 spans the whole row
        return fragment.adapter.getItemViewType(position) == 1 ? fragment.gridManager.getSpanCount() : 1;
    }
}
