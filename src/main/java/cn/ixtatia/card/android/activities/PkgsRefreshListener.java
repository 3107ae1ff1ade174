package cn.ixtatia.card.android.activities;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh reloads packages of the selected type from page 0.
 */
class PkgsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final TempletPkgsActivity activity;
	PkgsRefreshListener(TempletPkgsActivity a) {activity = a;}
	@Override
	public void onRefresh() {
		activity.pageIndex = 0;
		// The last type tab lists the saved packages; the by-type loader is switched to -1, which
		// loads nothing.
		if (activity.typeAdapter.getSelected() == activity.typeAdapter.getItemCount() - 1) {
			activity.savedPkgLoader.load();
			activity.pkgLoader.switchType(-1);
		} else {
			activity.pkgLoader.switchType(activity.typeAdapter.getSelectedType().getId());
		}
	}
}
