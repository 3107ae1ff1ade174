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
     * Marks sharing as started with the logo, then returns to MainActivity.
     * FLAG_ACTIVITY_CLEAR_TOP clears the activities above it.
     */
    @Override
    public void onActionClick() {
        activity.shareStarted = true;
        activity.withLogo = true;
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void onTitleClick() {}
}
