/*
 * Applies a loaded package detail. It takes the package and templet list from the response when
 * present, disables load-more, and stops the refresh spinner on both success and error.
 */
package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.mvp.beans.TempletListBean;
import cn.ixtatia.card.mvp.cache.DataCallback;

class PkgDetailLoadCallback implements DataCallback<TempletListBean> {
	final TempletPkgDetailActivity activity;
	PkgDetailLoadCallback(TempletPkgDetailActivity a) {activity = a;}
	@Override
	public void onSuccess(TempletListBean listResponseBean) {
		// The package is replaced only when the response carries one; showPkg then runs with the
		// new package.
		if (listResponseBean.getCpkg() != null) {
			activity.pkg = listResponseBean.getCpkg();
			activity.toolbarBuilder.setTitle(activity.pkg.getTitle());
			activity.showPkg();
		}
		// A null list keeps the items already shown.
		if (listResponseBean.getList() != null) {
			activity.adapter.setItems(listResponseBean.getList());
		}
		// The whole list comes in one response, so there is no further page to load.
		activity.adapter.setLoadMoreEnabled(false);
		if (activity.refreshLayout != null && activity.refreshLayout.isRefreshing()) {
			activity.refreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onError() {
		if (activity.refreshLayout != null && activity.refreshLayout.isRefreshing()) {
			activity.refreshLayout.setRefreshing(false);
		}
	}
}
