/*
 * Opens the package list screen from a tapped main-screen category, passing the category's
 * position as the int extra "selection" for that screen.
 */
package cn.ixtatia.card.android.activities;

import android.content.Intent;

import cn.ixtatia.card.android.widget.ItemPositionListener;

class MainCategoryClickListener implements ItemPositionListener {

	final MainActivity activity;

	MainCategoryClickListener(MainActivity a) {activity = a;}

	@Override
	public void onItemSelected(int position) {
		Intent intent = new Intent(activity, TempletPkgsActivity.class);
		intent.putExtra("selection", position);
		activity.startActivity(intent);
	}
}
