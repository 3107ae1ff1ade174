/*
 * Starts the web view activity with a url extra and checks that its fragment loaded that url into
 * a shown WebView. Progress is fed through the shadow's WebViewClient and WebChromeClient: a
 * partial value shows the bar, and 100 ends at 1000 with the bar hidden after 2 s. Back is then
 * sent to the view's own key listener. With two history entries it steps back once, and after that
 * a further back finishes the activity.
 */
package cn.ixtatia.card.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import cn.ixtatia.card.AppTestCase;
import cn.ixtatia.card.R;
import cn.ixtatia.card.android.activities.WebViewActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The web page fragment: the page from the extras loads with the progress bar; back walks the history, then closes. */
public class WebViewFragmentTest extends AppTestCase {

    @Test
    public void loadsPageAndGoesBack() {
        String url = "http://www.cards.example/event/spring.html";
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        WebViewFragment f = (WebViewFragment) a.getSupportFragmentManager().findFragmentById(R.id.container);
        WebView web = f.webView;
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(web.isShown());

        shadow.getWebViewClient().onPageStarted(web, url, null);
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        int part = f.progressBar.getProgress();
        // The bar counts to 1000, so 40 allows at most 400, and after only 30 ms of animation some
        // part of that is reached.
        assertTrue("progress " + part, part > 0 && part <= 400);
        assertEquals(View.VISIBLE, f.progressBar.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1000, f.progressBar.getProgress());
        assertEquals(View.INVISIBLE, f.progressBar.getVisibility());

        shadow.pushEntryToHistory(url);
        shadow.pushEntryToHistory("http://www.cards.example/event/spring2.html");
        // a device's WebView hands the back key to its OnKeyListener; the shadow's provider drops it
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"),
                "mOnKeyListener");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, back));
        // The key-up is consumed too, but it does not call goBack a second time.
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(a.isFinishing());
        // The goBack count stays at 1: with no earlier entry left, the key closes the activity
        // instead.
        keys.onKey(web, KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(a.isFinishing());
    }
}
