/*
 * Shows search results from the network subscriber: a count line, the full list with load-more
 * off, and a stopped spinner. Errors only stop the spinner after the base class's error handling.
 */
package cn.ixtatia.card.android.activities;

import android.view.View;

import cn.ixtatia.card.common.network.MySubscriber;
import cn.ixtatia.card.mvp.beans.ListResponseBean;
import cn.ixtatia.card.mvp.beans.TempletBean;

class SearchTempletSubscriber extends MySubscriber {
	final SearchTempletActivity activity;
	SearchTempletSubscriber(SearchTempletActivity a) {activity = a;}

	@Override
	public void onNext(Object o) {
		// The unchecked cast expects each emitted object to be a templet list response.
		showResult((ListResponseBean<TempletBean>) o);
	}

	@Override
	public void onError(Throwable t) {
		super.onError(t);
		if (activity.refreshLayout != null && activity.refreshLayout.isRefreshing()) {
			activity.refreshLayout.setRefreshing(false);
		}
	}

	public void showResult(final ListResponseBean<TempletBean> response) {
		super.onNext(response);
		activity.countView.setVisibility(View.VISIBLE);
		// For 12 results, the line reads 搜索到 12 张相关卡片.
		activity.countView.setText("搜索到 " + response.getList().size() + " 张相关卡片");
		// Results arrive in one response, so there is no further page to load.
		activity.adapter.setLoadMoreEnabled(false);
		activity.adapter.setItems(response.getList());
		if (activity.refreshLayout != null && activity.refreshLayout.isRefreshing()) {
			activity.refreshLayout.setRefreshing(false);
		}
	}
}
