package cn.ixtatia.card.android.fragments;

import android.graphics.Bitmap;

import java.io.File;

import cn.ixtatia.card.common.CardRenderer;
import cn.ixtatia.card.common.ShareHelper;

/**
 * Sends the rendered file to WeChat with false as the second argument, unlike the WeChat callback,
 * which passes true.
 */
class ShareSystemCallback implements CardRenderer.ImageLoadCallback
{
    final ShareFragment fragment;

    ShareSystemCallback(ShareFragment fragment)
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
        // Differs from the WeChat callback only in this false flag.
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
        // Failure hides progress both through the fragment and on the dialog itself.
        fragment.dismissProgress();
        if (fragment.progressDialog != null)
        {
            fragment.progressDialog.dismiss();
        }
    }
}
