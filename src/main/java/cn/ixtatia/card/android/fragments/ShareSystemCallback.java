/*
 * Hands a rendered card file to ShareHelper.shareSystem with 0 as the first argument, then closes
 * the progress dialog. A render failure shows the share-failed message instead.
 */
package cn.ixtatia.card.android.fragments;

import android.graphics.Bitmap;

import java.io.File;

import cn.ixtatia.card.common.CardRenderer;
import cn.ixtatia.card.common.ShareHelper;

class ShareSystemCallback implements CardRenderer.ImageLoadCallback
{
    final ShareFragment fragment;

    ShareSystemCallback(ShareFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Only the file result matters here; bitmap deliveries are ignored.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap)
    {

    }

    @Override
    public void onFileLoaded(File file)
    {
        ShareHelper.shareSystem(0, file.getAbsolutePath());
        // The null check lets this run when progressDialog is null.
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
