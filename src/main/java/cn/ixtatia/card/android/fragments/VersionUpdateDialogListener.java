/*
 * Starts DownloadService with the checked version's download URL in the "url" extra when its
 * dialog button is pressed.
 */
package cn.ixtatia.card.android.fragments;

import android.content.DialogInterface;
import android.content.Intent;

import cn.ixtatia.card.android.DownloadService;
import cn.ixtatia.card.mvp.beans.VersionCheck;

class VersionUpdateDialogListener implements DialogInterface.OnClickListener
{
    final VersionCheckSubscriber subscriber;
    final VersionCheck check;

    VersionUpdateDialogListener(VersionCheckSubscriber subscriber, VersionCheck check)
    {
        this.subscriber = subscriber;
        this.check = check;
    }


    /**
     * The which argument is not checked, so every button this listener is attached to starts the
     * download.
     */
    @Override public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent();
        intent.setClass(subscriber.fragment.getActivity(), DownloadService.class);
        intent.putExtra("url", check.getNurl());
        subscriber.fragment.getActivity()
                .startService(intent);
    }
}
