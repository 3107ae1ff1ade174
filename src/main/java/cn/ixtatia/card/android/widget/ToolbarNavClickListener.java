/*
 * Click handler for the toolbar's left icon that forwards the tap to the builder listener's
 * onBackClick when a listener is set.
 */
package cn.ixtatia.card.android.widget;

import android.view.View;

class ToolbarNavClickListener implements View.OnClickListener {
    final ToolbarBuilder builder;

    ToolbarNavClickListener(ToolbarBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        if (builder.listener != null) {
            builder.listener.onBackClick();
        }
    }
}
