/*
 * Flags the start of a page load on the fragment. The flag makes the chrome client post the
 * progress task and makes that task reset the bar to zero.
 */
package cn.ixtatia.card.android.fragments;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * web page client
 */
class WebViewPageClient extends WebViewClient
{
    final WebViewFragment fragment;

    WebViewPageClient(WebViewFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override public void onPageStarted(WebView view, String url,
                                        Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
        if(this.fragment.getActivity() == null)
            return;
        this.fragment.pageStarted = true;
    }
}
