package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.android.fragments.CardMakeInputFragment;

/**
 * Sends the text chosen in the input fragment, with its slot position, to the activity.
 */
class CardInputCallback implements CardMakeInputFragment.StringSelectListener {
    final MakeCardActivity activity;

    CardInputCallback(MakeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStringSelected(int pos, String s) {
        activity.applyText(pos, s);
    }

}
