/*
 * Shares a rendered card file through ShareHelper.shareImageToQq using the fragment's activity,
 * and closes the progress dialog whether rendering succeeds or fails.
 */
package cn.ixtatia.card.android.fragments;

import android.graphics.Bitmap;

import java.io.File;

import cn.ixtatia.card.common.CardRenderer;
import cn.ixtatia.card.common.ShareHelper;

class ShareQqCallback implements CardRenderer.ImageLoadCallback
{
    final ShareFragment fragment;

    ShareQqCallback(ShareFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Bitmap results are ignored; the share needs a file path.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap)
    {

    }

    @Override
    public void onFileLoaded(File file)
    {
        ShareHelper.getInstance()
                .shareImageToQq(fragment.getActivity(), file.getAbsolutePath());
        // progressDialog can be null, so each path checks it before dismissing.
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
