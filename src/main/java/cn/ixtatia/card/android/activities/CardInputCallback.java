package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.android.fragments.CardMakeInputFragment;

/**
 * Sends the text submitted in the input fragment, with its text type, to the activity.
 */
class CardInputCallback implements CardMakeInputFragment.StringSelectListener {
    final MakeCardActivity activity;

    CardInputCallback(MakeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextSubmitted(int textType, String text) {
        activity.applyText(textType, text);
    }

}
