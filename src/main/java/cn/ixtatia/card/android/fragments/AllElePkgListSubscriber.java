/*
 * Feeds one page of package results into ElePkgsFragment's adapter. The fragment's page field
 * picks replace or append, so callers must set it before the request. onNext and onError both stop
 * the refresh spinner if it is running.
 */
package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.common.network.MySubscriber;
import cn.ixtatia.card.mvp.beans.ElePkgBean;
import cn.ixtatia.card.mvp.beans.ListResponseBean;

import com.google.gson.Gson;

/**
 * Same handling as ElePkgListSubscriber, for the list of all packages: page 0 replaces the list
 * and refreshes the cached copy, later pages append.
 */
class AllElePkgListSubscriber extends MySubscriber<ListResponseBean<ElePkgBean>>
{
    final ElePkgsFragment fragment;

    AllElePkgListSubscriber(ElePkgsFragment fragment)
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
        // An error marks the list as having no next page, so the adapter stops offering more until
        // a later success sets it again.
        this.fragment.adapter.setHasNext(false);
    }


    public void handleResult(ListResponseBean<ElePkgBean> pkgBeanListResponseBean)
    {
        super.onNext(pkgBeanListResponseBean);

        if(this.fragment.page == 0)
        {
            // The cache key is the type number as a string, so type 3 stores the whole response as
            // JSON under "3".
            this.fragment.prefs.edit()
                    .putString("" + this.fragment.type,
                            new Gson().toJson(pkgBeanListResponseBean))
                    .apply();
            this.fragment.adapter.setElePkgs(pkgBeanListResponseBean.getList());
        }
        else
        {
            this.fragment.adapter.appendElePkgs(pkgBeanListResponseBean.getList());
        }
        // Only a hasNext of exactly 1 keeps paging open; 0 or any other value ends it.
        this.fragment.adapter.setHasNext(pkgBeanListResponseBean.getHasNext() == 1);
        if(this.fragment.refreshLayout != null && this.fragment.refreshLayout.isRefreshing())
        {
            this.fragment.refreshLayout.setRefreshing(false);
        }
    }
}
