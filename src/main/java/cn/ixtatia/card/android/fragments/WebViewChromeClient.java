/*
 * Records each page load percentage, from 0 to 100, in the fragment and keeps the progress bar
 * visible on top.
 */
package cn.ixtatia.card.android.fragments;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * web view chrome client
 */
class WebViewChromeClient extends WebChromeClient
{
    final WebViewFragment fragment;

    WebViewChromeClient(WebViewFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override public void onProgressChanged(WebView view, int newProgress)
    {
        super.onProgressChanged(view, newProgress);
        if(this.fragment.getActivity() == null)
            return;
        this.fragment.progress = newProgress;
        this.fragment.progressBar.setVisibility(View.VISIBLE);
        this.fragment.progressBar.bringToFront();
        // The progress task is posted only while pageStarted is set. That task clears the flag and
        // then reposts itself, so later events just update the stored value.
        if(this.fragment.pageStarted)
        {
            this.fragment.handler.post(this.fragment.progressUpdater);
        }
    }
}
