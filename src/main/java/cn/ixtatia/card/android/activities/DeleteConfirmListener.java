package cn.ixtatia.card.android.activities;

import android.content.DialogInterface;
import android.view.View;

import cn.ixtatia.card.mvp.beans.TempletBean;
import cn.ixtatia.card.mvp.cache2.TempletWorkList;

/**
 * On confirmation, deletes the work whose time matches, then reloads the list. When the list
 * becomes empty, the empty view replaces it.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final MyWorksItemListener outer;
    final TempletBean bean;

    DeleteConfirmListener(MyWorksItemListener itemListener, TempletBean bean) {
        outer = itemListener;
        this.bean = bean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The work time is used as the removal key.
        TempletWorkList.getInstance().removeTemplet(bean.getTime());
        outer.activity.works = TempletWorkList.getInstance().getWorkItems();
        if(outer.activity.works.size() == 0) {
            outer.activity.noWorksView.setVisibility(View.VISIBLE);
            outer.activity.worksList.setVisibility(View.GONE);
        } else {
            outer.activity.noWorksView.setVisibility(View.GONE);
            outer.activity.adapter.setItems(outer.activity.works);
            outer.activity.worksList.setVisibility(View.VISIBLE);
        }
    }
}
