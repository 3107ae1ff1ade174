package cn.ixtatia.card.android.fragments;

import android.view.View;

/**
 * Asks the fragment's listener for more templates. Does nothing without one.
 */
class TempletMoreClickListener implements View.OnClickListener {
    final CardMakeTempletFragment fragment;

    TempletMoreClickListener(CardMakeTempletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // selectListener is read on each tap, so a listener attached after this one was made still
        // works.
        if (fragment.selectListener != null) {
            fragment.selectListener.onMoreClick();
        }
    }
}
