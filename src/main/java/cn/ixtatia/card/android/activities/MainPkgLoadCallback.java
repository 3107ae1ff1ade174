/*
 * Applies a loaded page of packages to the main list. It stops the pull spinner, replaces or
 * appends rows by page index, and stores the has-more flag that MainLoadMoreListener checks.
 */
package cn.ixtatia.card.android.activities;

import java.util.List;

import cn.ixtatia.card.mvp.beans.TempletPkgBean;
import cn.ixtatia.card.mvp.cache.PagedCallback;

class MainPkgLoadCallback implements PagedCallback<List<TempletPkgBean>> {
	final MainActivity activity;
	MainPkgLoadCallback(MainActivity a) {activity = a;}
	@Override
	public void onSuccess(List<TempletPkgBean> templetPkgBeans, boolean hasMore) {
		if (activity.swipeRefresh != null && activity.swipeRefresh.isRefreshing()) {
			activity.swipeRefresh.setRefreshing(false);
		}
		// Page 0 is a first load or a refresh, so the list is replaced; later pages are appended.
		if (activity.pageIndex == 0) {
			activity.mainAdapter.setPkgs(templetPkgBeans);
		} else {
			activity.mainAdapter.appendPkgs(templetPkgBeans);
		}
		// hasMore false stops further load-more requests.
		activity.mainAdapter.setHasMore(hasMore);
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
