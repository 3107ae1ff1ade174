/*
 * Reloads the templet list for the package currently shown, and PkgDetailLoadCallback then stops
 * the spinner; activity.pkg must be non-null.
 */
package cn.ixtatia.card.android.activities;

import android.support.v4.widget.SwipeRefreshLayout;

class PkgDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final TempletPkgDetailActivity activity;
	PkgDetailRefreshListener(TempletPkgDetailActivity a) {activity = a;}
	@Override
	public void onRefresh() {
		activity.presenter.loadList(activity.pkg.getId());
	}
}
