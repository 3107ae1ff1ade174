/*
 * Handles search toolbar events. Back closes the screen, and a non-empty keyword is posted to the
 * refresh layout so the search starts on the UI thread.
 */
package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.android.widget.ToolbarBuilder;
import cn.ixtatia.card.common.CommonUtils;

class SearchTempletToolbarListener extends ToolbarBuilder.ToolbarEventListener {
	final SearchTempletActivity activity;
	SearchTempletToolbarListener(SearchTempletActivity a) {activity = a;}

	@Override
	public void onBackClick() {
		activity.finish();
	}

	@Override
	public void onSearch(String keyword) {
		if (!CommonUtils.isStringEmpty(keyword)) {
			activity.refreshLayout.post(new SearchQueryRunnable(this, keyword));
		}
	}
}
