/*
 * Applies a location picked from the list: shows it, redraws the card with it, and saves it on the
 * current templet and as the last location in prefs.
 */
package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.android.fragments.LocationFragment;
import cn.ixtatia.card.mvp.cache.TempletHolder;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

class SaveLocationSelectListener implements LocationFragment.OnLocationSelectedListener {
	final SaveAndShareActivity activity;
	SaveLocationSelectListener(SaveAndShareActivity a) {activity = a;}
	@Override
	public void onLocationSelected(String location) {
		activity.locationText.setText(location);
		activity.showCardImage(true);
		TempletHolder.getInstance().getTemplet().setLocation(location);
		CardPrefs.setLastLocation(location);
	}
}
