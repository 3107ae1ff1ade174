/*
 * On a pull to refresh, stamps the refresh time in prefs and restarts paging at 0 so the first
 * page replaces the list. It then reloads ads and templet types.
 */
package cn.ixtatia.card.android.activities;

import android.support.v4.widget.SwipeRefreshLayout;

import cn.ixtatia.card.mvp.cache2.CardPrefs;

class MainRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final MainActivity activity;

	MainRefreshListener(MainActivity a) {activity = a;}

	@Override
	public void onRefresh() {
		CardPrefs.setMainPageUpdateTime(System.currentTimeMillis());
		activity.pageIndex = 0;
		activity.pkgPresenter.loadPage(activity.pageIndex);
		activity.adPresenter.refresh();
		activity.templetTypePresenter.refresh();
	}
}
