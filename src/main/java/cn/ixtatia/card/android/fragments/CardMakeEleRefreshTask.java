/*
 * Only turns on the refresh spinner; it starts no load, and refreshLayout must already exist.
 */
package cn.ixtatia.card.android.fragments;

class CardMakeEleRefreshTask implements Runnable
{
    final CardMakeEleFragment fragment;

    CardMakeEleRefreshTask(CardMakeEleFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override public void run()
    {
        this.fragment.refreshLayout.setRefreshing(true);
    }
}
