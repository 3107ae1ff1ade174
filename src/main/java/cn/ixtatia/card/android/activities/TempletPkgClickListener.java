/*
 * Forwards a click on a template package row to the adapter's listener with the bound package
 * bean. The listener is read at click time, and a click is ignored while it is null.
 */
package cn.ixtatia.card.android.activities;

import android.view.View;

import cn.ixtatia.card.mvp.beans.TempletPkgBean;

class TempletPkgClickListener implements View.OnClickListener {
    final TempletPkgBean bean;
    final MainActivity.MainAdapter adapter;

    TempletPkgClickListener(MainActivity.MainAdapter adapter, TempletPkgBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onPkgClick(bean);
        }
    }

}
