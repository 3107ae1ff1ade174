/*
 * Starts the download service when an update dialog button is pressed, passing the new version's
 * URL under the "url" extra and using the subscriber's activity as context. The button index is
 * not checked, so any button wired to this listener starts the download.
 */
package cn.ixtatia.card.android.activities;

import android.content.DialogInterface;
import android.content.Intent;

import cn.ixtatia.card.android.DownloadService;
import cn.ixtatia.card.mvp.beans.VersionCheck;

class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    final VersionCheckSubscriber subscriber;
    final VersionCheck check;

    UpdateDialogClickListener(VersionCheckSubscriber subscriber, VersionCheck check) {
        this.subscriber = subscriber;
        this.check = check;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent it = new Intent();
        it.setClass(subscriber.activity, DownloadService.class);
        it.putExtra("url", check.getNurl());
        subscriber.activity.startService(it);
    }
}
