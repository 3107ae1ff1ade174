/*
 * Hosts a WebViewFragment built from the launch intent's extras in the container view. Through
 * reflection it reaches a static config callback inside WebView's internal classes and sets that
 * callback's window manager field: to the application context's window manager in onCreate and to
 * null in onDestroy.
 */
package cn.ixtatia.card.android.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;
import android.webkit.WebView;

import cn.ixtatia.card.R;
import cn.ixtatia.card.android.fragments.WebViewFragment;

import java.lang.reflect.Field;

public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);

        // Called before the fragment is created, with the window manager taken from the
        // application context rather than from this activity.
        setWindowManager((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));

        /* Create a new Fragment to be placed in the activity layout */
        WebViewFragment webViewFragment = WebViewFragment.newInstance(getIntent().getExtras());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, webViewFragment);
        // commitAllowingStateLoss lets the commit go ahead even after the activity state has been
        // saved, accepting that the change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public void setWindowManager(WindowManager windowManager) {
        // Every lookup uses internal field names; if any field is absent on the running platform,
        // getDeclaredField throws and the empty catch leaves everything as it was.
        try {
            Field webViewCoreField = WebView.class.getDeclaredField("mWebViewCore");
            Class<?> webViewCoreClass = webViewCoreField.getType();

            Field browserFrameField = webViewCoreClass.getDeclaredField("mBrowserFrame");
            Class<?> browserFrameClass = browserFrameField.getType();

            Field sConfigCallBackField = browserFrameClass.getDeclaredField("sConfigCallback");
            sConfigCallBackField.setAccessible(true);
            Object sConfigCallBack = sConfigCallBackField.get(null);

            // The window manager field is written only when the static callback actually holds an
            // object.
            if (sConfigCallBack != null) {
                Field mWindowManagerField = sConfigCallBackField.getType().getDeclaredField("mWindowManager");
                mWindowManagerField.setAccessible(true);
                mWindowManagerField.set(sConfigCallBack, windowManager);
            }
        } catch (Exception e) { }
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, so the static callback no longer refers to any window
        // manager once the activity is gone.
        setWindowManager(null);
        super.onDestroy();
    }
}
