/*
 * Share taps go to the detail activity's share handler. Make taps open the card editor with the
 * templet and the current package's title and id as extras.
 */
package cn.ixtatia.card.android.activities;

import android.content.Intent;

import cn.ixtatia.card.mvp.beans.TempletBean;

/**
 * Routes clicks on package templets either to the share sheet or to the editor.
 */
class PkgDetailItemListener implements TempletPkgDetailActivity.TempletAdapter.TempletClickListener {
	final TempletPkgDetailActivity activity;
	PkgDetailItemListener(TempletPkgDetailActivity a) {activity = a;}
	@Override
	public void onItemShare(TempletBean templetBean) {
		activity.shareTemplet(templetBean);
	}

	@Override
	public void onItemMake(TempletBean templetBean) {
		Intent intent = new Intent(activity, MakeCardActivity.class);
		intent.putExtra("templet", templetBean);
		// activity.pkg is read at click time, so it reflects any package PkgDetailLoadCallback has
		// put in place.
		intent.putExtra("title", activity.pkg.getTitle());
		intent.putExtra("pkgId", activity.pkg.getId());
		activity.startActivity(intent);
	}
}
