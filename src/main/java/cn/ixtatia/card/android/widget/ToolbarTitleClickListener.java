/*
 * Click handler for the toolbar title that calls the builder listener's onTitleClick, skipping the
 * call when no listener is set.
 */
package cn.ixtatia.card.android.widget;

import android.view.View;

class ToolbarTitleClickListener implements View.OnClickListener {
    final ToolbarBuilder builder;

    ToolbarTitleClickListener(ToolbarBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        if (builder.listener != null) {
            builder.listener.onTitleClick();
        }
    }
}
