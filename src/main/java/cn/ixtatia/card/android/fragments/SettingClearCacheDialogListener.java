/*
 * Confirms cache clearing. It clears TempletListLoader's data, hides the size text behind the
 * spinner, and starts the background file clear.
 */
package cn.ixtatia.card.android.fragments;

import android.content.DialogInterface;
import android.view.View;

import cn.ixtatia.card.mvp.cache.TempletListLoader;

class SettingClearCacheDialogListener implements DialogInterface.OnClickListener
{
    final SettingFragment fragment;

    SettingClearCacheDialogListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The size text is hidden while a clear runs and shown again by CacheClearUiUpdateTask, so
        // confirming again mid-clear does nothing.
        if(fragment.cacheSizeText.getVisibility() == View.VISIBLE)
        {
            fragment.cacheSizeText.setVisibility(View.GONE);
            fragment.progressBar.setVisibility(View.VISIBLE);
            TempletListLoader.getInstance(null)
                    .clear();
            fragment.clearCacheInBackground();
        }
    }
}
