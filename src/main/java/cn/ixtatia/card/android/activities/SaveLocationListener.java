/*
 * Receives the location lookup result on the save screen. On success it shows the location,
 * rebuilds the picker choices, redraws the card, and stores the location on the held templet and
 * in prefs. On failure it shows a toast and unticks the location toggle.
 */
package cn.ixtatia.card.android.activities;

import android.view.View;

import java.util.List;

import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.common.LocationHelper;
import cn.ixtatia.card.mvp.cache.TempletHolder;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

class SaveLocationListener implements LocationHelper.LocationCallback {
	final SaveAndShareActivity activity;
	SaveLocationListener(SaveAndShareActivity a) {activity = a;}
	@Override
	public void onLocationReceived(String city, List<String> addrList) {
		String location = activity.buildLocationText(city, addrList);
		// The choices are rebuilt with the city first, then each address in order.
		activity.locationOptions.clear();
		activity.locationOptions.add(city);
		activity.locationOptions.addAll(addrList);
		activity.locationText.setVisibility(View.VISIBLE);
		activity.locationText.setText(location);
		activity.progressBar.setVisibility(View.GONE);
		activity.showCardImage(true);
		TempletHolder.getInstance().getTemplet().setLocation(location);
		CardPrefs.setLastLocation(location);
	}

	@Override
	public void onLocationFailed() {
		CommonUtils.showToast("定位失败", false);
		activity.progressBar.setVisibility(View.GONE);
		// The toggle is deselected first, so showCardImage receives false.
		activity.addLocationText.setSelected(false);
		activity.showCardImage(activity.addLocationText.isSelected());
	}
}
