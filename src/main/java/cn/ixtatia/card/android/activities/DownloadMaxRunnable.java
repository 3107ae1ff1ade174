/*
 * Swaps the toolbar's right icon for a progress bar whose maximum is the preload URL count; it
 * runs on the UI thread.
 */
package cn.ixtatia.card.android.activities;

class DownloadMaxRunnable implements Runnable {
	final PkgDownloadListener listener;
	final int max;
	DownloadMaxRunnable(PkgDownloadListener l, int m) {
		listener = l;
		max = m;
	}

	@Override
	public void run() {
		listener.activity.toolbarBuilder.setProgressVisible(true);
		listener.activity.toolbarBuilder.setRightIconVisible(false);
		listener.activity.toolbarBuilder.getProgressBar().setMax(max);
	}
}
