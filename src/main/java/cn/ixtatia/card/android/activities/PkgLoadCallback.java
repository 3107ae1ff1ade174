/*
 * Applies a loaded page of one package type to the package list screen. It replaces rows on page 0
 * and appends otherwise, stores has-more for PkgsLoadMoreListener, and stops the spinner.
 */
package cn.ixtatia.card.android.activities;

import java.util.List;

import cn.ixtatia.card.mvp.beans.TempletPkgBean;
import cn.ixtatia.card.mvp.cache.PagedCallback;

class PkgLoadCallback implements PagedCallback<List<TempletPkgBean>> {
	final TempletPkgsActivity activity;
	PkgLoadCallback(TempletPkgsActivity a) {activity = a;}
	@Override
	public void onSuccess(List<TempletPkgBean> templetPkgBeans, boolean hasMore) {
		// Page 0 comes from a refresh or a type switch, so old rows are dropped.
		if (activity.pageIndex == 0) {
			activity.pkgAdapter.setItems(templetPkgBeans);
		} else {
			activity.pkgAdapter.appendItems(templetPkgBeans);
		}
		// hasMore false stops PkgsLoadMoreListener from asking for further pages.
		activity.pkgAdapter.setHasMore(hasMore);
		if (activity.swipeRefresh != null && activity.swipeRefresh.isRefreshing()) {
			activity.swipeRefresh.setRefreshing(false);
		}
	}

	@Override
	public void onError() {
		if (activity.swipeRefresh != null && activity.swipeRefresh.isRefreshing()) {
			activity.swipeRefresh.setRefreshing(false);
		}
		// A failed later page is asked for again on the next load-more.
		if (activity.pageIndex > 0) {
			activity.pageIndex--;
		}
	}
}
