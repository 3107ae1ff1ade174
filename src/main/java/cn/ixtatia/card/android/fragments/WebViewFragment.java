/*
 * Shows the page named by the url argument in a WebView created in code and added to the layout,
 * with a progress bar drawn on top. The page and chrome clients, the back-key listener, the
 * progress task and the menu dialog listener each receive this fragment. They share its
 * package-visible state, such as progress, pageStarted, handler and progressBar. onDestroy hides
 * and destroys the WebView.
 */
package cn.ixtatia.card.android.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ixtatia.card.R;
import cn.ixtatia.card.android.widget.PhotoPickDialog;

public class WebViewFragment extends Fragment {

    int progress;
    WebView webView;
    String url;
    Handler handler;

    ProgressBar progressBar;
    boolean pageStarted;

    private PhotoPickDialog menuDialog;

    Runnable progressUpdater = new WebViewProgressTask(this);

    public static WebViewFragment newInstance(Bundle bundle) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("url")) {
            url = getArguments().getString("url");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater
                .inflate(R.layout.fragment_application, null);

        // Built with the application context, so the WebView holds no reference to the activity.
        webView = new WebView(getActivity().getApplicationContext());
        ((RelativeLayout)rootView.findViewById(R.id.webview_layout)).addView(webView);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progeressBar);
        progressBar.bringToFront();
        // Progress is measured on a 0 to 1000 scale.
        progressBar.setMax(1000);

        // Created on the main thread during onCreateView, so it posts to the main looper.
        handler = new Handler();
        webView.loadUrl(url);

        webView.setOnKeyListener(new WebViewBackKeyListener(this));

        menuDialog = new PhotoPickDialog(getActivity());
        menuDialog.setListener(new WebViewMenuActionListener(this));
        setupWebView();

        return rootView;
    }

    private void setupWebView() {
        // Clearing the cache together with LOAD_NO_CACHE makes each load fetch from the network.
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(true);
        webView.setWebViewClient(new WebViewPageClient(this));
        webView.setWebChromeClient(new WebViewChromeClient(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Destroy the WebView
        webView.setVisibility(View.GONE);
        // destroy comes last, since the WebView must not be used after it.
        webView.removeAllViews();
        webView.destroy();
    }
}
