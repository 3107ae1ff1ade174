/*
 * Deletes the contents of the best cache directory, then, if the fragment still has an activity,
 * posts CacheClearUiUpdateTask to the UI thread to show the result.
 */
package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.GlobalApplication;
import cn.ixtatia.card.common.StorageUtil;

class CacheClearTask implements Runnable
{
    final SettingFragment fragment;

    CacheClearTask(SettingFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override public void run()
    {
        StorageUtil.deleteFile(StorageUtil.getBestCacheDir(GlobalApplication.getInstance())
                .getAbsolutePath(), false);
        if(fragment.getActivity()!=null)
        {
            fragment.getActivity()
                    .runOnUiThread(new CacheClearUiUpdateTask(this));
        }
    }
}
