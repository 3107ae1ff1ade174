/*
 * Saves a rendered card image. When the renderer delivers a file, its path goes to saveToPath and
 * the progress dialog is closed.
 */
package cn.ixtatia.card.android.fragments;

import android.graphics.Bitmap;

import java.io.File;

import cn.ixtatia.card.common.CardRenderer;

class ShareFileCallback implements CardRenderer.ImageLoadCallback
{
    final ShareFragment fragment;

    ShareFileCallback(ShareFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * The bitmap result is ignored; only the file result is acted on.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap)
    {

    }

    @Override
    public void onFileLoaded(File file)
    {
        fragment.saveToPath(file.getAbsolutePath());
        // The dialog may be null, so it is checked before dismissing.
        if (fragment.progressDialog != null)
        {
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onLoadFailed(String msg)
    {
        // On failure only the dialog is closed; showShareFailed is not called here, unlike the
        // share callbacks.
        if (fragment.progressDialog != null)
        {
            fragment.progressDialog.dismiss();
        }
    }
}
