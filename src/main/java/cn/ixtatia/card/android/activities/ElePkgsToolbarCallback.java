/*
 * Toolbar callbacks for ElePkgsActivity: the back icon closes the activity, while action and title
 * clicks are deliberately no-ops.
 */
package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.android.widget.ToolbarBuilder;

class ElePkgsToolbarCallback extends ToolbarBuilder.ToolbarEventListener {
    final ElePkgsActivity activity;

    ElePkgsToolbarCallback(ElePkgsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.finish();
    }

    @Override
    public void onActionClick() {}

    @Override
    public void onTitleClick() {}
}
