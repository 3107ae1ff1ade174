/*
 * Starts a fresh load; resetting page to 0 makes the subscriber replace and re-cache the list.
 */
package cn.ixtatia.card.android.fragments;

class ElePkgRefreshTask implements Runnable
{
    final ElePkgsFragment fragment;

    ElePkgRefreshTask(ElePkgsFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override public void run()
    {
        this.fragment.refreshLayout.setRefreshing(true);
        this.fragment.page = 0;
        this.fragment.loadFromNetwork();
    }
}
