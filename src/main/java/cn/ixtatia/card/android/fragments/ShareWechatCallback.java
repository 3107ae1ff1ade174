package cn.ixtatia.card.android.fragments;

import android.graphics.Bitmap;

import java.io.File;

import cn.ixtatia.card.common.CardRenderer;
import cn.ixtatia.card.common.ShareHelper;

/**
 * Sends the rendered file to a WeChat chat with false as the second argument, unlike the Moments
 * callback, which passes true.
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
        // Differs from the Moments callback only in this false flag.
        ShareHelper.getInstance()
                .shareImageToWx(file.getAbsolutePath(), false);
        if (fragment.progressDialog != null)
        {
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onLoadFailed(String msg)
    {
        // Failure tells the user that sharing failed and hides the progress dialog.
        fragment.showShareFailed();
        if (fragment.progressDialog != null)
        {
            fragment.progressDialog.dismiss();
        }
    }
}
