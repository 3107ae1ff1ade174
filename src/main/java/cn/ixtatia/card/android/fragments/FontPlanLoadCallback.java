/*
 * Feeds the outcome of a font plan load into the fragment's adapter, clearing the no-internet flag
 * on success and raising it on error.
 */
package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.mvp.beans.FontPlanBean;
import cn.ixtatia.card.mvp.cache.DataCallback;
import cn.ixtatia.card.mvp.cache.FontPlanPresenter;

import java.util.List;

class FontPlanLoadCallback implements DataCallback<List<FontPlanBean>> {
    final CardMakeFontFragment fragment;

    FontPlanLoadCallback(CardMakeFontFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<FontPlanBean> beanList) {
        fragment.adapter.setShowNoInternet(false);
        fragment.adapter.setFonts(beanList);
    }

    @Override
    public void onError() {
        fragment.adapter.setShowNoInternet(true);
        // On error the adapter still gets a list: the plans held by the instance
        // FontPlanPresenter.getInstance returns for the fragment's callback.
        fragment.adapter.setFonts(FontPlanPresenter.getInstance(fragment.callback).getPlans());
    }
}
