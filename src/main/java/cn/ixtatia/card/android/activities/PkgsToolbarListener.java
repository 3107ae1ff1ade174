/*
 * Handles the package list toolbar: back closes the screen, the action button opens templet
 * search, and title taps do nothing.
 */
package cn.ixtatia.card.android.activities;

import android.content.Intent;

import cn.ixtatia.card.android.widget.ToolbarBuilder;

class PkgsToolbarListener extends ToolbarBuilder.ToolbarEventListener {
	final TempletPkgsActivity activity;
	PkgsToolbarListener(TempletPkgsActivity a) {activity = a;}
	@Override
	public void onBackClick() {
		activity.finish();
	}

	@Override
	public void onTitleClick() {

	}

	@Override
	public void onActionClick() {
		Intent intent = new Intent(activity, SearchTempletActivity.class);
		activity.startActivity(intent);
	}
}
