/*
 * Pull-to-refresh rewinds the fragment's shared page counter to 0 before reloading, so the request
 * restarts from the first page.
 */
package cn.ixtatia.card.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;

class ElePkgsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ElePkgsFragment fragment;

    ElePkgsRefreshListener(ElePkgsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 0;
        fragment.loadFromNetwork();
    }
}
