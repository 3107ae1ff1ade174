/*
 * Handles the card-making toolbar. Back finishes the activity, and title clicks do nothing. The
 * action shows the progress dialog and starts a new renderer; its CardGenerateCallback later
 * dismisses the dialog.
 */
package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.android.widget.ToolbarBuilder;
import cn.ixtatia.card.common.CardRenderer;

class MakeCardNavListener extends ToolbarBuilder.ToolbarEventListener {
    final MakeCardActivity activity;

    MakeCardNavListener(MakeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.finish();
    }

    @Override
    public void onActionClick() {
        activity.progressDialog.show();
        CardRenderer renderer = new CardRenderer();
        renderer.setListener(new CardGenerateCallback(this));
        renderer.start();
    }

    @Override
    public void onTitleClick() {

    }

}
