/*
 * Handles a tapped package. If the screen was opened for a result, it returns the package id and
 * title and closes; otherwise it opens that package's detail screen.
 */
package cn.ixtatia.card.android.activities;

import android.app.Activity;
import android.content.Intent;

import cn.ixtatia.card.android.widget.ItemPositionListener;

class PkgsItemClickListener implements ItemPositionListener {
	final TempletPkgsActivity activity;
	PkgsItemClickListener(TempletPkgsActivity a) {activity = a;}
	@Override
	public void onItemSelected(int position) {
		// A position with no item is ignored.
		if (activity.pkgAdapter.getItem(position) != null) {
			// forResult defaults to false, so a plain launch opens the detail screen.
			if (activity.getIntent().getBooleanExtra("forResult", false)) {//被别的Activity调用
				Intent retIntent = new Intent();
				retIntent.putExtra("pkgId", activity.pkgAdapter.getItem(position).getId());
				retIntent.putExtra("title", activity.pkgAdapter.getItem(position).getTitle());
				activity.setResult(Activity.RESULT_OK, retIntent);
				activity.finish();
			} else {
				Intent intent = new Intent(activity, TempletPkgDetailActivity.class);
				intent.putExtra("templetpkg", activity.pkgAdapter.getItem(position));
				activity.startActivity(intent);
			}
		}
	}
}
