/*
 * Fills the type tabs once the types load, then selects the index the screen started with; a
 * failed load leaves the tabs as they were.
 */
package cn.ixtatia.card.android.activities;

import java.util.List;

import cn.ixtatia.card.mvp.beans.TempletPkgTypeBean;
import cn.ixtatia.card.mvp.cache.DataCallback;

class PkgTypeLoadCallback implements DataCallback<List<TempletPkgTypeBean>> {
	final TempletPkgsActivity activity;
	PkgTypeLoadCallback(TempletPkgsActivity a) {activity = a;}
	@Override
	public void onSuccess(List<TempletPkgTypeBean> types) {
		activity.typeAdapter.setTypes(types);
		activity.typeAdapter.setSelected(activity.selectionIndex);
	}

	@Override
	public void onError() {

	}
}
