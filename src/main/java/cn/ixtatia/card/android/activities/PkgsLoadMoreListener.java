/*
 * Loads the next page of the selected type when the adapter reports more; PkgLoadCallback undoes
 * the index bump if that page fails.
 */
package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.android.widget.MyRecyclerView;

class PkgsLoadMoreListener implements MyRecyclerView.LoadMoreListener {
	final TempletPkgsActivity activity;
	PkgsLoadMoreListener(TempletPkgsActivity a) {activity = a;}
	@Override
	public void onLoadMore() {
		if (activity.pkgAdapter.isHasMore()) {
			activity.pageIndex++;
			activity.pkgLoader.loadPage(activity.typeAdapter.getSelectedType().getId(), activity.pageIndex);
		}
	}
}
