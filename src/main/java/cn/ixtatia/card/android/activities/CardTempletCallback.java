/*
 * Connects the template picker fragment to the card-making activity. A chosen template is applied
 * and then the help is shown after a delay. "More" opens the template package list in result mode
 * under requestTempletPkg.
 */
package cn.ixtatia.card.android.activities;

import android.content.Intent;

import cn.ixtatia.card.android.fragments.CardMakeTempletFragment;
import cn.ixtatia.card.mvp.beans.TempletBean;

class CardTempletCallback implements CardMakeTempletFragment.TempletSelectListener {
    final MakeCardActivity activity;

    CardTempletCallback(MakeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTempletSelected(TempletBean bean) {
        activity.applyTemplet(bean);
        activity.showHelpDelayed();
    }

    @Override
    public void onMoreClick() {
        Intent intent = new Intent(activity, TempletPkgsActivity.class);
        intent.putExtra("forResult", true);
        activity.startActivityForResult(intent, MakeCardActivity.requestTempletPkg);
    }

    @Override
    public void onStringsLoaded(String[] strings) {
        // A null array leaves the activity's earlier textArray in place; otherwise the activity
        // gets its own copy.
        if (strings != null) {
            activity.textArray = strings.clone();
        }
    }

}
