package cn.ixtatia.card.android.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.ixtatia.card.R;

public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.shoufa_logo).setVisibility(View.GONE);
        // Navigation runs after a fixed 3000 ms delay, handled by WelcomeNavigateRunnable.
        new Handler().postDelayed(new WelcomeNavigateRunnable(this), 3000);
    }
}
