package cn.ixtatia.card.android.activities;

/**
 * Turns the main refresh spinner on, unless the first page of packages has already arrived.
 */
class MainRefreshStartRunnable implements Runnable {

	final MainActivity activity;

	MainRefreshStartRunnable(MainActivity a) {activity = a;}

	@Override
	public void run() {
		// This runs when the list is attached, which a quick first page can beat; the spinner then
		// has nothing left to wait for, and would never be stopped.
		if (activity.mainAdapter.getItemCount() <= 1) {
			activity.swipeRefresh.setRefreshing(true);
		}
	}
}
