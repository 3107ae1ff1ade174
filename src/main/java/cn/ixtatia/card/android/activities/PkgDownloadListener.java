/*
 * Bridges preloader callbacks to the detail toolbar. The count, progress and finish callbacks are
 * each wrapped in a runnable and run on the UI thread, because they touch views.
 */
package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.common.ImagePreloader;

class PkgDownloadListener implements ImagePreloader.PreloadListener {
	final TempletPkgDetailActivity activity;
	PkgDownloadListener(TempletPkgDetailActivity a) {activity = a;}
	@Override
	public void onUrlsCollected(final int max) {
		activity.runOnUiThread(new DownloadMaxRunnable(this, max));
	}

	@Override
	public void onPreloadProgress(final int progress) {
		activity.runOnUiThread(new DownloadProgressRunnable(this, progress));
	}

	@Override
	public void onPreloadFinished() {
		activity.runOnUiThread(new DownloadResetRunnable(this));
	}

	@Override
	public void onPreloadFailed() {
		// Failure only shows a toast; saved stays as it was and the progress bar is not reset.
		CommonUtils.showToast("下载失败", false);
	}
}
