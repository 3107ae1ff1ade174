package cn.ixtatia.card.android.fragments;

import android.graphics.Bitmap;

import java.io.File;

import cn.ixtatia.card.common.CardRenderer;
import cn.ixtatia.card.common.ShareHelper;

/**
 * Shares the rendered file to WeChat passing true, and closes the progress dialog afterwards.
 */
class ShareWechatCallback implements CardRenderer.ImageLoadCallback
{
    final ShareFragment fragment;

    ShareWechatCallback(ShareFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap)
    {

    }

    @Override
    public void onFileLoaded(File file)
    {
        ShareHelper.getInstance()
                .shareImageToWx(file.getAbsolutePath(), true);
        if (fragment.progressDialog != null)
        {
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onLoadFailed(String msg)
    {
        // On failure nothing is shared; progress is hidden both ways.
        fragment.dismissProgress();
        if (fragment.progressDialog != null)
        {
            fragment.progressDialog.dismiss();
        }
    }
}
