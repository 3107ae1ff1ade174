/*
 * Relays the font plan chosen in the font fragment, unchanged, to the card-making activity's
 * applyFontPlan.
 */
package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.android.fragments.CardMakeFontFragment;
import cn.ixtatia.card.mvp.beans.FontPlanBean;

class CardFontCallback implements CardMakeFontFragment.FontSelectListener {
    final MakeCardActivity activity;

    CardFontCallback(MakeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFontSelected(FontPlanBean bean) {
        activity.applyFontPlan(bean);
    }

}
