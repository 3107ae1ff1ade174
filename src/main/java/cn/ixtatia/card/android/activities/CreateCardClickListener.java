/*
 * Click handler that opens MakeCardActivity with an empty intent, using the MyWorksActivity it was
 * built with as both launch context and starter.
 */
package cn.ixtatia.card.android.activities;

import android.content.Intent;
import android.view.View;

class CreateCardClickListener implements View.OnClickListener {
    final MyWorksActivity activity;

    CreateCardClickListener(MyWorksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MakeCardActivity.class);
        activity.startActivity(intent);
    }
}
