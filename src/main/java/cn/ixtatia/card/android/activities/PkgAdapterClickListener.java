/*
 * Forwards a tap on a package list row to the adapter's click listener with the row position bound
 * at creation; with no listener, the tap does nothing.
 */
package cn.ixtatia.card.android.activities;

import android.view.View;

class PkgAdapterClickListener implements View.OnClickListener {
	final TempletPkgsActivity.TempletPkgAdapter adapter;
	final int position;
	PkgAdapterClickListener(TempletPkgsActivity.TempletPkgAdapter a, int p) {
		adapter = a;
		position = p;
	}

	@Override
	public void onClick(View v) {
		if (adapter.clickListener != null) {
			adapter.clickListener.onItemSelected(position);
		}
	}
}
