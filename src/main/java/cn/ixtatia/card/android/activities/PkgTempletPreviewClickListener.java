package cn.ixtatia.card.android.activities;

import android.view.View;

import cn.ixtatia.card.mvp.beans.TempletBean;

/**
 * Sends a tap on a package templet's preview to the preview handler, if a listener is set.
 */
class PkgTempletPreviewClickListener implements View.OnClickListener {
	final TempletPkgDetailActivity.TempletAdapter adapter;
	final TempletBean bean;
	PkgTempletPreviewClickListener(TempletPkgDetailActivity.TempletAdapter a, TempletBean b) {
		adapter = a;
		bean = b;
	}

	@Override
	public void onClick(View v) {
		// With no listener attached the tap is ignored.
		if (adapter.listener != null) {
			adapter.listener.onItemPreview(bean);
		}
	}
}
