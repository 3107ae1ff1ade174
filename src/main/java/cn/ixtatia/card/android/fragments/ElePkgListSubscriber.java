/*
 * Applies one page of package-list results to ElePkgsFragment. The page field decides whether the
 * adapter's list is replaced and cached or extended, and hasNext controls further paging. Both
 * success and error stop a running refresh spinner.
 */
package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.common.network.MySubscriber;
import cn.ixtatia.card.mvp.beans.ElePkgBean;
import cn.ixtatia.card.mvp.beans.ListResponseBean;

import com.google.gson.Gson;

class ElePkgListSubscriber extends MySubscriber<ListResponseBean<ElePkgBean>>
{
    final ElePkgsFragment fragment;

    ElePkgListSubscriber(ElePkgsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override public void onNext(ListResponseBean<ElePkgBean> pkgBeanListResponseBean)
    {
        handleResult(pkgBeanListResponseBean);
    }

    @Override public void onError(Throwable e)
    {
        super.onError(e);

        if(this.fragment.refreshLayout != null && this.fragment.refreshLayout.isRefreshing())
        {
            this.fragment.refreshLayout.setRefreshing(false);
        }
        // After a failed request no further page is offered until a later result sets hasNext
        // again.
        this.fragment.adapter.setHasNext(false);
    }


    public void handleResult(ListResponseBean<ElePkgBean> pkgBeanListResponseBean)
    {
        super.onNext(pkgBeanListResponseBean);

        if(this.fragment.page == 0)
        {
            // Only first pages are cached, keyed by the type number as a string, so type 2 saves
            // the JSON response under "2".
            this.fragment.prefs.edit()
                    .putString("" + this.fragment.type, new Gson().toJson(pkgBeanListResponseBean))
                    .apply();
            this.fragment.adapter.setElePkgs(pkgBeanListResponseBean.getList());
        }
        else
        {
            this.fragment.adapter.appendElePkgs(pkgBeanListResponseBean.getList());
        }
        // A hasNext of 1 means more pages; anything else closes paging.
        this.fragment.adapter.setHasNext(pkgBeanListResponseBean.getHasNext() == 1);
        if(this.fragment.refreshLayout != null && this.fragment.refreshLayout.isRefreshing())
        {
            this.fragment.refreshLayout.setRefreshing(false);
        }
    }
}
