/*
 * Applies a template load to the fragment: on success the adapter gets the templets, the title
 * view the cpkg title, and the fragment's listener the bean's string list. When no templet is
 * current yet, one is chosen at random.
 */
package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.mvp.beans.TempletListBean;
import cn.ixtatia.card.mvp.cache.DataCallback;
import cn.ixtatia.card.mvp.cache.TempletHolder;

/**
 * Applies a loaded template list. A bean with a null list only stops the refresh spinner.
 */
class TempletLoadCallback implements DataCallback<TempletListBean> {
    final CardMakeTempletFragment fragment;

    TempletLoadCallback(CardMakeTempletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TempletListBean bean) {
        if (bean.getList() != null) {
            fragment.templetAdapter.setTemplets(bean.getList());
            fragment.titleView.setText(bean.getCpkg().getTitle());
            if (fragment.selectListener != null) {
                fragment.selectListener.onStringsLoaded(bean.getStrlist());
            }
            // A null current templet, or one whose id is -1, counts as none chosen.
            if (TempletHolder.getInstance().getTemplet() == null ||
                    TempletHolder.getInstance().getTemplet().getId() == -1) {
                // randomInt gets the last index as its argument; with 5 templets it is passed 4,
                // and CommonUtils sets the exact bounds.
                int position = CommonUtils.randomInt(fragment.templetAdapter.getItemCount() - 1);
                fragment.templetAdapter.selectPosition(position);
            }
        }
        // The spinner is turned off only when the layout exists and is refreshing; a null
        // refreshLayout is tolerated.
        if (fragment.refreshLayout != null && fragment.refreshLayout.isRefreshing()) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onError() {
        if (fragment.refreshLayout != null && fragment.refreshLayout.isRefreshing()) {
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
