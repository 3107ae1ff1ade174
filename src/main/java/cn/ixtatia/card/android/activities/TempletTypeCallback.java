/*
 * Puts the loaded template package types into the main activity's type adapter. Nothing happens on
 * a load error, so the adapter keeps its current types.
 */
package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.mvp.beans.TempletPkgTypeBean;
import cn.ixtatia.card.mvp.cache.DataCallback;

import java.util.List;

class TempletTypeCallback implements DataCallback<List<TempletPkgTypeBean>> {
    final MainActivity activity;

    TempletTypeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<TempletPkgTypeBean> data) {
        activity.typeAdapter.setTypes(data);
    }

    @Override
    public void onError() {

    }

}
