/*
 * Shows a help image in a popup anchored below the main screen's nav list, then clears the
 * first-click-list flag in prefs.
 */
package cn.ixtatia.card.android.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.ixtatia.card.R;
import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

class MainHelpPopupRunnable implements Runnable {
	final MainActivity activity;
	MainHelpPopupRunnable(MainActivity a) {activity = a;}

	@Override
	public void run() {
		ImageView helpView = new ImageView(activity);
		helpView.setImageResource(R.drawable.help0);
		PopupWindow popupWindow = new PopupWindow(activity);
		popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// The transparent background keeps the popup frameless so only the help image shows.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(helpView);
		// Measured sizes are used, so this must run after navList has been laid out. x is two
		// thirds of its width with integer division (300 px gives 100 then 200). y lifts the popup
		// above the list by its height plus 74 dp.
		popupWindow.showAsDropDown(
				activity.navList,
				activity.navList.getMeasuredWidth()/3*2,
				-(activity.navList.getMeasuredHeight() + CommonUtils.dpToPx(74.0F)));
		// The flag is cleared only after the popup has been shown.
		CardPrefs.setFirstClickList(false);
	}
}
