package cn.ixtatia.card.android.activities;

import android.view.View;

import cn.ixtatia.card.mvp.beans.TempletBean;

/**
 * Sends a tap on a search result's share button to the share handler, if a listener is set.
 */
class SearchTempletShareClickListener implements View.OnClickListener {
	final SearchTempletActivity.TempletAdapter adapter;
	final TempletBean bean;
	/**
	 * Holds the adapter rather than its listener, so a listener set or changed after binding still
	 * gets the tap.
	 */
	SearchTempletShareClickListener(SearchTempletActivity.TempletAdapter a, TempletBean b) {
		adapter = a;
		bean = b;
	}
	@Override
	public void onClick(View v) {
		// With no listener attached the tap is ignored.
		if (adapter.listener != null) {
			adapter.listener.onItemShare(bean);
		}
	}
}
