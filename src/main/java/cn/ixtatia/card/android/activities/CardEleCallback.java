package cn.ixtatia.card.android.activities;

import android.content.Intent;

import cn.ixtatia.card.android.fragments.CardMakeEleFragment;
import cn.ixtatia.card.mvp.beans.EleBean;

/**
 * Applies the chosen element; "more" opens the element package list and waits for a result under
 * requestElePkg.
 */
class CardEleCallback implements CardMakeEleFragment.EleSelectListener {
    final MakeCardActivity activity;

    CardEleCallback(MakeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEleSelected(EleBean bean) {
        activity.applyElement(bean);
    }

    @Override
    public void onMoreClick() {
        Intent intent = new Intent(activity, ElePkgsActivity.class);
        activity.startActivityForResult(intent, MakeCardActivity.requestElePkg);
    }

}
