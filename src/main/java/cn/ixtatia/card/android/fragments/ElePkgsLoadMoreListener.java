/*
 * Pages the package list forward on load-more, but only while the adapter reports a next page.
 */
package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.android.widget.MyRecyclerView;

class ElePkgsLoadMoreListener implements MyRecyclerView.LoadMoreListener {

    final ElePkgsFragment fragment;

    ElePkgsLoadMoreListener(ElePkgsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onLoadMore() {
        if (fragment.adapter.getHasNext()) {
            // The page is advanced before loading, so page 0 requests page 1.
            fragment.page += 1;
            fragment.loadFromNetwork();
        }

    }
}
