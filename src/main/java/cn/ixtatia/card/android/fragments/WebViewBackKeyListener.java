package cn.ixtatia.card.android.fragments;

import android.view.KeyEvent;
import android.view.View;

/**
 * 返回按键监听器
 */
class WebViewBackKeyListener implements View.OnKeyListener
{
    final WebViewFragment fragment;

    WebViewBackKeyListener(WebViewFragment fragment)
    {
        this.fragment = fragment;
    }


    /**
     * Back steps through the page history first and finishes the activity only when none is left.
     */
    @Override public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // One press sends a key down and a key up; only the key down steps back.
            if(event.getAction() != KeyEvent.ACTION_DOWN)
                return true;
            if(this.fragment.webView.canGoBack())
            {
                this.fragment.webView.goBack();
            }
            else
            {
                this.fragment.getActivity().finish();
            }
            // The back key is always consumed, so the activity's own back handling never sees it.
            return true;
        }
        return false;
    }
}
