/*
 * Stores the posted keyword on the search activity and runs the search with the spinner on.
 */
package cn.ixtatia.card.android.activities;

class SearchQueryRunnable implements Runnable {
	final SearchTempletToolbarListener listener;
	final String query;
	SearchQueryRunnable(SearchTempletToolbarListener l, String k) {
		listener = l;
		query = k;
	}

	@Override
	public void run() {
		listener.activity.refreshLayout.setRefreshing(true);
		listener.activity.keyword = query;
		listener.activity.search();
	}
}
