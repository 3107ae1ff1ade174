/*
 * Runs on the UI thread once the cache is cleared, showing "0M" and swapping the spinner for the
 * text; if cacheSizeText is null nothing changes.
 */
package cn.ixtatia.card.android.fragments;

import android.view.View;

class CacheClearUiUpdateTask implements Runnable
{
    final CacheClearTask task;

    CacheClearUiUpdateTask(CacheClearTask task)
    {
        this.task = task;
    }

    @Override public void run()
    {
        if(task.fragment.cacheSizeText != null)
        {
            task.fragment.cacheSizeText.setVisibility(View.VISIBLE);
            task.fragment.cacheSizeText.setText("0M");
            task.fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
