/*
 * Moves the toolbar progress bar to the given preload progress, on the UI thread, within the
 * maximum set earlier.
 */
package cn.ixtatia.card.android.activities;

class DownloadProgressRunnable implements Runnable {
	final PkgDownloadListener listener;
	final int progress;
	DownloadProgressRunnable(PkgDownloadListener l, int p) {
		listener = l;
		progress = p;
	}

	@Override
	public void run() {
		listener.activity.toolbarBuilder.getProgressBar().setProgress(progress);
	}
}
