/*
 * Collapses the suggestion list and deselects the message button when a touch begins while the
 * list is visible.
 */
package cn.ixtatia.card.android.fragments;

import android.view.MotionEvent;
import android.view.View;

class InputPanelTouchListener implements View.OnTouchListener {
    final CardMakeInputFragment fragment;

    InputPanelTouchListener(CardMakeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //隐藏所有
        if (event.getAction() == MotionEvent.ACTION_DOWN &&
                fragment.stringList.getVisibility() == View.VISIBLE) {
            fragment.msgButton.setSelected(false);
            fragment.stringList.setVisibility(View.GONE);
        }
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }
}
