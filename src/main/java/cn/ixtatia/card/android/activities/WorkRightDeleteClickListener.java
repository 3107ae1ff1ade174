/*
 * Click handler for the delete control of the right work in a two-work row; it passes
 * bean.getRight() to the adapter's listener and does nothing while no listener is set.
 */
package cn.ixtatia.card.android.activities;

import android.view.View;

import cn.ixtatia.card.mvp.beans.MyWorkItemBean;

class WorkRightDeleteClickListener implements View.OnClickListener {

    final MyWorksActivity.MyWorksAdapter adapter;
    final MyWorkItemBean bean;

    WorkRightDeleteClickListener(MyWorksActivity.MyWorksAdapter adapter, MyWorkItemBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        if(adapter.listener != null) {
            adapter.listener.onDelete(bean.getRight());
        }
    }
}
