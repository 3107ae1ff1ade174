/*
 * Asks the package presenter for the next main page when the adapter reports more;
 * MainPkgLoadCallback rolls the index back if that page fails.
 */
package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.android.widget.MyRecyclerView;

class MainLoadMoreListener implements MyRecyclerView.LoadMoreListener {

	final MainActivity activity;

	MainLoadMoreListener(MainActivity a) {
		activity = a;
	}

	@Override
	public void onLoadMore() {
		if (activity.mainAdapter.isHasMore()) {
			activity.pageIndex++;
			activity.pkgPresenter.loadPage(activity.pageIndex);
		}
	}
}
