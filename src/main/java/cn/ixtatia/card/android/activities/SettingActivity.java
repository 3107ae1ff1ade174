/*
 * Hosts the settings screen by placing a SettingFragment in its layout's container view.
 */
package cn.ixtatia.card.android.activities;

import android.os.Bundle;

import cn.ixtatia.card.R;
import cn.ixtatia.card.android.fragments.SettingFragment;

/**
 * 设置Activity
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                  .beginTransaction()
                  .add(R.id.container, SettingFragment.newInstance())
                  .commit();
        }


    }




}
