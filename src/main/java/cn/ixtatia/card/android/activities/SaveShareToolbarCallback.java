package cn.ixtatia.card.android.activities;

import android.content.Intent;

import cn.ixtatia.card.android.widget.ToolbarBuilder;

class SaveShareToolbarCallback extends ToolbarBuilder.ToolbarEventListener {
    final SaveAndShareActivity activity;

    SaveShareToolbarCallback(SaveAndShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.finish();
    }

    /**
     * Marks sharing as started and the card as done, so the save in onDestroy keeps the work
     * and clears the card, then returns to MainActivity.
     * FLAG_ACTIVITY_CLEAR_TOP clears the activities above it.
     */
    @Override
    public void onActionClick() {
        activity.shareStarted = true;
        activity.clearCardAfterSave = true;
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void onTitleClick() {}
}
