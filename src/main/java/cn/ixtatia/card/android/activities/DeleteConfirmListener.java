/*
 * Dialog button handler that deletes one saved work and refreshes the works screen: it removes the
 * work from TempletWorkList, reloads the work items into the activity, and switches between the
 * empty view and the list.
 */
package cn.ixtatia.card.android.activities;

import android.content.DialogInterface;
import android.view.View;

import cn.ixtatia.card.mvp.beans.TempletBean;
import cn.ixtatia.card.mvp.cache2.TempletWorkList;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final MyWorksItemListener itemListener;
    final TempletBean bean;

    DeleteConfirmListener(MyWorksItemListener itemListener, TempletBean bean) {
        this.itemListener = itemListener;
        this.bean = bean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Removal is keyed by the bean's time value, not by the bean object itself.
        TempletWorkList.getInstance().removeTemplet(bean.getTime());
        itemListener.activity.works = TempletWorkList.getInstance().getWorkItems();
        // An empty reload shows the no-works view and hides the list; otherwise the adapter gets
        // the fresh items before the list is made visible.
        if(itemListener.activity.works.size() == 0) {
            itemListener.activity.noWorksView.setVisibility(View.VISIBLE);
            itemListener.activity.worksList.setVisibility(View.GONE);
        } else {
            itemListener.activity.noWorksView.setVisibility(View.GONE);
            itemListener.activity.adapter.setItems(itemListener.activity.works);
            itemListener.activity.worksList.setVisibility(View.VISIBLE);
        }
    }
}
