/*
 * Handles the package detail toolbar. Back closes the screen. The action button either deletes a
 * saved package or downloads it through an image preloader; PkgDownloadListener shows that
 * preloader's progress.
 */
package cn.ixtatia.card.android.activities;

import java.util.HashMap;
import java.util.Map;

import cn.ixtatia.card.R;
import cn.ixtatia.card.android.widget.ToolbarBuilder;
import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.common.ImagePreloader;
import cn.ixtatia.card.mvp.cache.ActionCounter;

import com.analytics.agent.EventAgent;

class PkgDetailToolbarListener extends ToolbarBuilder.ToolbarEventListener {
	final TempletPkgDetailActivity activity;
	PkgDetailToolbarListener(TempletPkgDetailActivity a) {activity = a;}
	@Override
	public void onBackClick() {
		activity.finish();
	}

	@Override
	public void onActionClick() {
		// For a saved package, the id is removed through the presenter, and the flag and icon
		// revert at once rather than waiting for a callback.
		if (activity.saved) {//删除
			activity.presenter.removeId(activity.pkg.getId());
			activity.saved = false;
			activity.toolbarBuilder.updateRightIcon(R.drawable.down_1);
		} else {//下载
			// Downloading needs the detail the presenter has loaded; until it arrives, the user
			// gets a wait toast instead.
			if (activity.presenter.getCurrent() != null) {
				Map<String, String> map = new HashMap<String, String>();
				// The package id is turned into a String for the event's string map.
				map.put("cpkgid", activity.presenter.getCurrent().getCpkg().getId() + "");
				EventAgent.onEvent(activity, "templt_pkg_save_count", map, 1);
				// saved is not set here; the download listener sets it only once preloading
				// finishes.
				activity.preloader = new ImagePreloader(activity.presenter.getCurrent());
				activity.preloader.setListener(activity.preloadListener);
				activity.preloader.start();
				// The load is counted as soon as preloading starts, whether or not it finishes.
				ActionCounter.getInstance().recordPkgLoad(activity.presenter.getCurrent().getCpkg().getId());
			} else {
				CommonUtils.showToast("数据加载中，请稍后再试...", false);
			}
		}
	}

	@Override
	public void onTitleClick() {

	}
}
