/*
 * Forwards every touch on its view into the ad item's pager and returns whether the pager handled
 * the event.
 */
package cn.ixtatia.card.android.activities;

import android.view.MotionEvent;
import android.view.View;

class AdTouchListener implements View.OnTouchListener {
    final MainActivity.AdItem item;

    AdTouchListener(MainActivity.AdItem item) {
        this.item = item;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return item.adPager.dispatchTouchEvent(motionEvent);
    }
}
