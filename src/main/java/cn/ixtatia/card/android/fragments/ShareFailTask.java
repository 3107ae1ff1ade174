/*
 * Shows the share-failed toast as a Runnable, so it can be posted to the UI thread.
 */
package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.common.CommonUtils;

class ShareFailTask implements Runnable
{
    final ShareFragment fragment;

    ShareFailTask(ShareFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        CommonUtils.showToast("分享失败！", false);
    }
}
