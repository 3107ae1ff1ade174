package cn.ixtatia.card.android.activities;

import android.content.Intent;

import cn.ixtatia.card.mvp.beans.TempletBean;

/**
 * Routes clicks on search results either to the share sheet or to the card editor.
 */
class SearchTempletItemListener implements SearchTempletActivity.TempletAdapter.TempletClickListener {
	final SearchTempletActivity activity;
	SearchTempletItemListener(SearchTempletActivity a) {activity = a;}
	@Override
	public void onItemShare(TempletBean templetBean) {
		activity.shareTemplet(templetBean);
	}

	@Override
	public void onItemMake(TempletBean templetBean) {
		// Only the templet itself is passed; no package title or id is sent from search.
		Intent intent = new Intent(activity, MakeCardActivity.class);
		intent.putExtra("templet", templetBean);
		activity.startActivity(intent);
	}
}
