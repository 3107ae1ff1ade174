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
		// When the last type tab is selected, the extra loader runs and packages load with type
		// -1.
		if (activity.typeAdapter.getSelected() == activity.typeAdapter.getItemCount() - 1) {
			activity.moreLoader.load();
			activity.pkgLoader.switchType(-1);
		} else {
			activity.pkgLoader.switchType(activity.typeAdapter.getSelectedType().getId());
		}
	}
}
