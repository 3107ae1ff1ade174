/*
 * Applies an element list result to CardMakeEleFragment. onNext goes through handleResult, which
 * sets the title and the list; onError does only the base handling and stops the spinner.
 */
package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.common.network.MySubscriber;
import cn.ixtatia.card.mvp.beans.EleListBean;

/**
 * 饰品回调
 */
class CardMakeEleSubscriber extends MySubscriber<EleListBean>
{
    final CardMakeEleFragment fragment;

    CardMakeEleSubscriber(CardMakeEleFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override public void onNext(EleListBean eleListBean)
    {
        handleResult(eleListBean);
    }

    @Override public void onError(Throwable e)
    {
        super.onError(e);

        if(this.fragment.refreshLayout != null && this.fragment.refreshLayout.isRefreshing())
        {
            this.fragment.refreshLayout.setRefreshing(false);
        }
    }

    public void handleResult(EleListBean eleListBean)
    {
        super.onNext(eleListBean);

        // With no package in the result, the title keeps its previous text.
        if(eleListBean.getPkg() != null)
        {
            this.fragment.titleView.setText(eleListBean.getPkg()
                    .getTitle());
        }
        // The list replaces the adapter's elements outright; this subscriber never appends.
        this.fragment.adapter.setElements(eleListBean.getList());
        if(this.fragment.refreshLayout != null && this.fragment.refreshLayout.isRefreshing())
        {
            this.fragment.refreshLayout.setRefreshing(false);
        }
    }
}
