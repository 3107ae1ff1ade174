package cn.ixtatia.card.android.fragments;

import android.graphics.Bitmap;

import java.io.File;

import cn.ixtatia.card.common.CardRenderer;
import cn.ixtatia.card.common.ShareHelper;

/**
 * Shares the rendered file to WeChat Moments passing true, then closes the progress dialog.
 */
class SharePyqCallback implements CardRenderer.ImageLoadCallback
{
    final ShareFragment fragment;

    SharePyqCallback(ShareFragment fragment)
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
        // Only a file result is shared; onBitmapLoaded ignores its bitmap and leaves the dialog
        // open.
        ShareHelper.getInstance()
                .shareImageToWx(file.getAbsolutePath(), true);
        // The dialog may not have been created, so it is dismissed only when present.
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
