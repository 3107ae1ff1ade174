package cn.ixtatia.card.android.activities;

import android.support.v7.widget.GridLayoutManager;

/**
 * Grid span rule for the search results list.
 */
class SearchTempletSpanLookup extends GridLayoutManager.SpanSizeLookup {
	final SearchTempletActivity activity;
	final GridLayoutManager manager;
	SearchTempletSpanLookup(SearchTempletActivity a, GridLayoutManager l) {
		activity = a;
		manager = l;
	}

	// view types 0 and 2 take the whole row
	@Override
	public int getSpanSize(int i) {
		// Every view type other than 0 and 2 fills one cell; 0 and 2 span all columns, for example
		// 2 of 2.
		return activity.adapter.getItemViewType(i) != 0 &&
				activity.adapter.getItemViewType(i) != 2
				? 1 :manager.getSpanCount();
	}
}
