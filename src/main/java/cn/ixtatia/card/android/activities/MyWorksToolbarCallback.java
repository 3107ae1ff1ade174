/*
 * Toolbar callbacks for MyWorksActivity: the back icon finishes the activity, the action icon
 * opens SettingActivity, and title clicks are ignored.
 */
package cn.ixtatia.card.android.activities;

import android.content.Intent;

import cn.ixtatia.card.android.widget.ToolbarBuilder;

class MyWorksToolbarCallback extends ToolbarBuilder.ToolbarEventListener {
    final MyWorksActivity activity;

    MyWorksToolbarCallback(MyWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.finish();
    }

    @Override
    public void onActionClick() {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onTitleClick() {}
}
