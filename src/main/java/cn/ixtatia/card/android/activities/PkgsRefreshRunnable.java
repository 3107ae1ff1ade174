/*
 * Turns on the package list's refresh spinner when posted; it starts no load itself.
 */
package cn.ixtatia.card.android.activities;

class PkgsRefreshRunnable implements Runnable {
	final TempletPkgsActivity activity;
	PkgsRefreshRunnable(TempletPkgsActivity a) {activity = a;}
	@Override
	public void run() {
		activity.swipeRefresh.setRefreshing(true);
	}
}
