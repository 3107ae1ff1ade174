/*
 * Selects the package type at the bound position when its tab is tapped; the adapter's setSelected
 * decides what follows.
 */
package cn.ixtatia.card.android.activities;

import android.view.View;

class PkgTypeAdapterClickListener implements View.OnClickListener {
	final TempletPkgsActivity.TempletPkgTypeAdapter adapter;
	final int position;
	PkgTypeAdapterClickListener(TempletPkgsActivity.TempletPkgTypeAdapter a, int p) {
		adapter = a;
		position = p;
	}

	@Override
	public void onClick(View v) {
		adapter.setSelected(position);
	}
}
