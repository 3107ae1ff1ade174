/*
 * Hands a loaded ad list to the main screen's ad adapter; a failed load changes nothing and leaves
 * earlier ads in place.
 */
package cn.ixtatia.card.android.activities;

import java.util.List;

import cn.ixtatia.card.mvp.beans.AdBean;
import cn.ixtatia.card.mvp.cache.DataCallback;

class MainAdLoadCallback implements DataCallback<List<AdBean>> {
	final MainActivity activity;
	MainAdLoadCallback(MainActivity a) {activity = a;}
	@Override
	public void onSuccess(List<AdBean> adBeans) {
		activity.adAdapter.setAds(adBeans);
	}

	@Override
	public void onError() {

	}
}
