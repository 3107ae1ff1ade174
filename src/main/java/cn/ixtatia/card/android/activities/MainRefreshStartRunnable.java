package cn.ixtatia.card.android.activities;

/**
 * Turns the main refresh spinner on.
 */
class MainRefreshStartRunnable implements Runnable {

	final MainActivity activity;

	MainRefreshStartRunnable(MainActivity a) {activity = a;}

	@Override
	public void run() {
		activity.swipeRefresh.setRefreshing(true);
	}
}
