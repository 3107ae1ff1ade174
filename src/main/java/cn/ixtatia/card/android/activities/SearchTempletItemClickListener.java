/*
 * Treats a tap on a search result as a make request, passing the bound templet to the adapter's
 * listener when one is set.
 */
package cn.ixtatia.card.android.activities;

import android.view.View;

import cn.ixtatia.card.mvp.beans.TempletBean;

class SearchTempletItemClickListener implements View.OnClickListener {
	final SearchTempletActivity.TempletAdapter adapter;
	final TempletBean bean;
	SearchTempletItemClickListener(SearchTempletActivity.TempletAdapter a, TempletBean b) {
		adapter = a;
		bean = b;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemMake(bean);
		}
	}
}
