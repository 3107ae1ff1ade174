package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.common.CommonUtils;

/**
 * Runs on the UI thread after a save to show success and close the share sheet.
 */
class ShareSaveSuccessTask implements Runnable
{
    final ShareFragment fragment;

    ShareSaveSuccessTask(ShareFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        CommonUtils.showToast("保存成功！", false);
        fragment.dismiss();
    }
}
