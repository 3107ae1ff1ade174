/*
 * Uses the photo-pick callbacks as menu actions on the fragment's url.
 */
package cn.ixtatia.card.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;

import cn.ixtatia.card.android.widget.PhotoPickDialog;
import cn.ixtatia.card.common.CommonUtils;

class WebViewMenuActionListener implements PhotoPickDialog.PhotoPickListener
{
    final WebViewFragment fragment;

    WebViewMenuActionListener(WebViewFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override public void onTakePhoto()
    {
        // onTakePhoto opens the url with an ACTION_VIEW intent, so another app displays it.
        Uri uri = Uri.parse(this.fragment.url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        this.fragment.startActivity(intent);
    }


    @Override
    public void onPickFromGallery()
    {
        // onPickFromGallery copies the url to the clipboard and confirms with a toast; getActivity
        // must be non-null here.
        ClipboardManager clipboardManager = (ClipboardManager) fragment.getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(fragment.url);
        CommonUtils.showToast("复制成功", false);
    }
}
