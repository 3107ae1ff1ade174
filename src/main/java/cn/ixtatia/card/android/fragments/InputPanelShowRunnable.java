/*
 * Deferred second half of opening the suggestion list: when run, it marks the message button
 * selected and makes the string list visible.
 */
package cn.ixtatia.card.android.fragments;

import android.view.View;

class InputPanelShowRunnable implements Runnable {
    final InputPanelToggleListener toggle;

    InputPanelShowRunnable(InputPanelToggleListener toggle) {
        this.toggle = toggle;
    }

    @Override
    public void run() {
        toggle.fragment.msgButton.setSelected(true);
        toggle.fragment.stringList.setVisibility(View.VISIBLE);
    }
}
