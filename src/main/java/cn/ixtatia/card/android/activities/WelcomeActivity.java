/*
 * Splash screen that hides the logo view and, after 3000 ms, runs WelcomeNavigateRunnable through
 * a Handler; the same Runnable instance is kept in a field so it can be removed later.
 */
package cn.ixtatia.card.android.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.ixtatia.card.R;

public class WelcomeActivity extends BaseActivity {

    /**
     * Created together with the activity, so the Handler is tied to the looper of the thread
     * constructing it, and the delayed Runnable runs there.
     */
    private Handler handler = new Handler();
    private Runnable navigate = new WelcomeNavigateRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.shoufa_logo).setVisibility(View.GONE);
        handler.postDelayed(navigate, 3000);
    }

    /**
     * Leaving the screen before the delay ends cancels the navigation.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(navigate);
        super.onDestroy();
    }
}
