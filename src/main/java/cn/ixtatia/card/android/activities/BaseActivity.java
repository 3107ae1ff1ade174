package cn.ixtatia.card.android.activities;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Base of every screen; hides the action bar's default title so that the ToolbarBuilder toolbar shows alone.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // Must run after super.setSupportActionBar, which installs the bar that
        // getSupportActionBar returns.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
}
