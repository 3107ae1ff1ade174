/*
 * After preloading finishes, marks the package saved and puts the toolbar back into icon mode,
 * zeroing the bar's progress and maximum.
 */
package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.R;

class DownloadResetRunnable implements Runnable {
	final PkgDownloadListener listener;
	DownloadResetRunnable(PkgDownloadListener l) {listener = l;}
	@Override
	public void run() {
		listener.activity.saved = true;
		listener.activity.toolbarBuilder.setProgressVisible(false);
		listener.activity.toolbarBuilder.getProgressBar().setProgress(0);
		listener.activity.toolbarBuilder.getProgressBar().setMax(0);
		listener.activity.toolbarBuilder.setRightIconVisible(true);
		// down_2 is the icon shown while saved; PkgDetailToolbarListener swaps it back to down_1
		// on delete.
		listener.activity.toolbarBuilder.updateRightIcon(R.drawable.down_2);
	}
}
