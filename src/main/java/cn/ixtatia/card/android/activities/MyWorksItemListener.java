/*
 * Routes a works item's share, edit and delete actions to MyWorksActivity: share calls doShare,
 * edit reopens MakeCardActivity with the templet and its package id as extras, and delete first
 * asks for confirmation.
 */
package cn.ixtatia.card.android.activities;

import android.content.Intent;

import cn.ixtatia.card.mvp.beans.TempletBean;

class MyWorksItemListener implements MyWorksActivity.MyWorksAdapter.WorkActionListener {
    final MyWorksActivity activity;

    MyWorksItemListener(MyWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare(TempletBean templet) {
        activity.doShare(templet);
    }

    @Override
    public void onEdit(TempletBean templet) {
        Intent intent = new Intent(activity, MakeCardActivity.class);
        intent.putExtra("templet", templet);
        intent.putExtra("elePkgId", templet.getPkgid());
        activity.startActivity(intent);
    }

    @Override
    public void onDelete(TempletBean templet) {
        // Nothing is removed here; the removal and list refresh happen in DeleteConfirmListener
        // once the dialog reports a click.
        activity.showConfirmDialog("", "是否删除作品？", new DeleteConfirmListener(this, templet));
    }
}
