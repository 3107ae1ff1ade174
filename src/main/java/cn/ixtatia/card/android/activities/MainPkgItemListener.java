/*
 * Opens the package detail screen for a tapped main-screen package, passing the bean as the
 * "templetpkg" extra for that screen.
 */
package cn.ixtatia.card.android.activities;

import android.content.Intent;

import cn.ixtatia.card.mvp.beans.TempletPkgBean;

class MainPkgItemListener implements MainActivity.MainAdapter.OnPkgClickListener {

	final MainActivity activity;

	MainPkgItemListener(MainActivity a) {activity = a;}

	@Override
	public void onPkgClick(TempletPkgBean templetPkgBean) {
		Intent intent = new Intent(activity, TempletPkgDetailActivity.class);
		intent.putExtra("templetpkg", templetPkgBean);
		activity.startActivity(intent);
	}
}
