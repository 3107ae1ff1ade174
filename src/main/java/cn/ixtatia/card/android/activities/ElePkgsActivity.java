/*
 * Shows a screen of two tabs whose pages are ElePkgsFragment instances created with index 0 and
 * index 1. onCreate inflates the layout, builds the toolbar, creates both fragments in order and
 * hands them to ElePkgsPagerAdapter. The TabLayout is then linked to the ViewPager, so each tab's
 * label comes from the adapter's titles array at the same position.
 */
package cn.ixtatia.card.android.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import cn.ixtatia.card.R;
import cn.ixtatia.card.android.fragments.ElePkgsFragment;
import cn.ixtatia.card.android.widget.ToolbarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸库
 */
public class ElePkgsActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiezhiku);
        initToolbar();
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.pager);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Fragment order must match the adapter's titles: index 0 is labeled 最新 and index 1 is
        // labeled 库存. A third fragment would need a third title, or getPageTitle would go past the
        // end of the array.
        List<Fragment> list = new ArrayList<>();
        list.add(ElePkgsFragment.newInstance(0));
        list.add(ElePkgsFragment.newInstance(1));
        ElePkgsPagerAdapter adapter = new ElePkgsPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);

        // With a limit of 1 and only two pages, both fragments stay alive once the pager has shown
        // them.
        viewPager.setOffscreenPageLimit(1);
        // Runs after setAdapter, so the tabs are filled from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);


    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ElePkgsToolbarCallback callback = new ElePkgsToolbarCallback(this);
        setSupportActionBar(new ToolbarBuilder(this, toolbar).
                setLeftIcon(R.drawable.butt_back_crop).
                setListener(callback).
                setDividerColor(R.color.color_e5e5e5).
                setTitleRes(R.string.title_element_store).build());
    }

    public static class ElePkgsPagerAdapter extends FragmentPagerAdapter {
        String[] titles = new String[]{"最新","库存"};
        private List<Fragment> fragments = new ArrayList<>();

        public ElePkgsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            // Copies the references into the adapter's own list, so later changes to the caller's
            // list do not alter the pages.
            this.fragments.addAll(fragments);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null only when the list is empty. A position outside the list still throws.
            return getCount() > 0 ? fragments.get(position) : null;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
