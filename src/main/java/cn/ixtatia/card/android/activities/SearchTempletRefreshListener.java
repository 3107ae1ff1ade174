/*
 * Reruns the search when the results list is pulled down; SearchTempletSubscriber later stops the
 * spinner.
 */
package cn.ixtatia.card.android.activities;

import android.support.v4.widget.SwipeRefreshLayout;

class SearchTempletRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final SearchTempletActivity activity;
	SearchTempletRefreshListener(SearchTempletActivity a) {activity = a;}

	@Override
	public void onRefresh() {
		activity.search();
	}
}
