/*
 * Bare LayoutManager subclass whose only override, generateDefaultLayoutParams, returns null.
 */
package cn.ixtatia.card.android.widget;

import android.support.v7.widget.RecyclerView;

public class MyLayoutManager extends RecyclerView.LayoutManager {
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }
}
