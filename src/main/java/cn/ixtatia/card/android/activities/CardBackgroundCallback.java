/*
 * Passes the color string picked in the background fragment unchanged to the card-making
 * activity's applyBgColor.
 */
package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.android.fragments.CardMakeBackgroundFragment;

class CardBackgroundCallback implements CardMakeBackgroundFragment.ColorSelectListener {
    final MakeCardActivity activity;

    CardBackgroundCallback(MakeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(String s) {
        activity.applyBgColor(s);
    }

}
