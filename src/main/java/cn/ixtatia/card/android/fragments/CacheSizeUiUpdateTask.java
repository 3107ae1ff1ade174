/*
 * Shows the measured cache size, so 5 becomes "5M", and swaps the spinner for the text; if
 * cacheSizeText is null the whole update is skipped.
 */
package cn.ixtatia.card.android.fragments;

import android.view.View;

class CacheSizeUiUpdateTask implements Runnable
{
    final long size;
    final CacheSizeLoadTask task;

    CacheSizeUiUpdateTask(CacheSizeLoadTask task, long size)
    {
        this.task = task;
        this.size = size;
    }

    @Override public void run()
    {
        if(task.fragment.cacheSizeText != null)
        {
            task.fragment.cacheSizeText.setVisibility(View.VISIBLE);
            task.fragment.cacheSizeText.setText(size + "M");
            task.fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
