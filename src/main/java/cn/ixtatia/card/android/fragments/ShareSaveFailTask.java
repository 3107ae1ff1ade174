/*
 * Shows the save-failed toast as a Runnable, so it can be posted to the UI thread.
 */
package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.common.CommonUtils;

class ShareSaveFailTask implements Runnable
{
    final ShareFragment fragment;

    ShareSaveFailTask(ShareFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        CommonUtils.showToast("保存失败！", false);
    }
}
