/*
 * Posted to the UI thread by LoadWorksRunnable after it has filled the activity's works list;
 * hides the progress bar, then shows the empty view when there are no works, or gives them to the
 * adapter and shows the list.
 */
package cn.ixtatia.card.android.activities;

import android.view.View;

class UpdateWorksUiRunnable implements Runnable {
    final LoadWorksRunnable owner;
    UpdateWorksUiRunnable(LoadWorksRunnable loader) {
        this.owner = loader;
    }
    @Override
    public void run() {
        owner.activity.progressBar.setVisibility(View.GONE);
        // The same empty-or-list switch DeleteConfirmListener makes after a deletion.
        if(owner.activity.works.size() == 0) {
            owner.activity.noWorksView.setVisibility(View.VISIBLE);
            owner.activity.worksList.setVisibility(View.GONE);
        } else {
            owner.activity.noWorksView.setVisibility(View.GONE);
            owner.activity.adapter.setItems(owner.activity.works);
            owner.activity.worksList.setVisibility(View.VISIBLE);
        }
    }
}
