/*
 * Measures the cache directory and posts its size in whole megabytes to CacheSizeUiUpdateTask,
 * unless the fragment has lost its activity.
 */
package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.GlobalApplication;
import cn.ixtatia.card.common.StorageUtil;

class CacheSizeLoadTask implements Runnable
{
    final SettingFragment fragment;

    CacheSizeLoadTask(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override public void run()
    {
        // Integer division truncates: 5,767,168 bytes gives 5, and anything under 1,048,576 bytes
        // gives 0.
        long size = StorageUtil.getDirSize(StorageUtil.getBestCacheDir(GlobalApplication.getInstance()))/(1024*1024);
        if(fragment.getActivity()!=null)
        {
            fragment.getActivity()
                    .runOnUiThread(new CacheSizeUiUpdateTask(this, size));
        }
    }
}
