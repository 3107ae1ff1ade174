/*
 * Turns on the fragment's pull-to-refresh spinner when run; refreshLayout must be non-null by
 * then.
 */
package cn.ixtatia.card.android.fragments;

class TempletRefreshStartRunnable implements Runnable {
    final CardMakeTempletFragment fragment;

    TempletRefreshStartRunnable(CardMakeTempletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
    }
}
