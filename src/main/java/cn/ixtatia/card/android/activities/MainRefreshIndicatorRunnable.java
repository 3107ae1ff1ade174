/*
 * Turns on the main screen's refresh spinner unconditionally, with no check for items already
 * loaded.
 */
package cn.ixtatia.card.android.activities;

class MainRefreshIndicatorRunnable implements Runnable {

	final MainActivity activity;

	MainRefreshIndicatorRunnable(MainActivity a) {activity = a;}

	@Override
	public void run() {
		activity.swipeRefresh.setRefreshing(true);
	}
}
