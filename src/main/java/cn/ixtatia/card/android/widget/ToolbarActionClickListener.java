/*
 * Click handler for the toolbar's right icon that calls the builder listener's onActionClick; with
 * no listener set it does nothing.
 */
package cn.ixtatia.card.android.widget;

import android.view.View;

class ToolbarActionClickListener implements View.OnClickListener {
    final ToolbarBuilder builder;

    ToolbarActionClickListener(ToolbarBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        if (builder.listener != null) {
            builder.listener.onActionClick();
        }
    }
}
