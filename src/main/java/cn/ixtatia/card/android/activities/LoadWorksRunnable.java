/*
 * Copies the saved work items from TempletWorkList into the activity's works field, then posts
 * UpdateWorksUiRunnable to the UI thread to display them.
 */
package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.mvp.cache2.TempletWorkList;

class LoadWorksRunnable implements Runnable {

    final MyWorksActivity activity;

    LoadWorksRunnable(MyWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.works = TempletWorkList.getInstance().getWorkItems();
        activity.runOnUiThread(new UpdateWorksUiRunnable(this));
    }
}
