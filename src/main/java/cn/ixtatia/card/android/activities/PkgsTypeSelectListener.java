/*
 * On a type change, empties the list at once and posts the reload to the spinner's view; with no
 * spinner, no reload is posted.
 */
package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.android.widget.ItemPositionListener;

class PkgsTypeSelectListener implements ItemPositionListener {
	final TempletPkgsActivity activity;
	PkgsTypeSelectListener(TempletPkgsActivity a) {activity = a;}
	@Override
	public void onItemSelected(int position) {
		activity.pkgAdapter.clear();
		if (activity.swipeRefresh != null) {
			activity.swipeRefresh.post(new PkgsTypeSelectRunnable(this));
		}
	}
}
