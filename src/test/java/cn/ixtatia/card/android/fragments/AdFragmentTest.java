/*
 * Loads the home screen, waits until the ad carousel's adapter holds four ads, and taps the image
 * of each ad fragment the pager has attached. Each tap's started intent is reduced to one line:
 * gototype, target, data, url extra, package id, and template id/pkgId. The sorted lines are then
 * compared, so the order in which the fragment manager lists the fragments does not matter.
 */
package cn.ixtatia.card.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.ixtatia.card.AppTestCase;
import cn.ixtatia.card.R;
import cn.ixtatia.card.android.activities.MainActivity;
import cn.ixtatia.card.mvp.beans.AdBean;
import cn.ixtatia.card.mvp.beans.TempletBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Tapping an ad in the home carousel acts by its gototype. */
public class AdFragmentTest extends AppTestCase {

    @Test
    public void tappingAnAdActsByItsGototype() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.pager);
        waitFor("the ads", () -> pager.getAdapter().getCount() == 4);
        pager.setCurrentItem(1);
        // Before the pager's first layout pass the move waits for a frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<AdFragment> ads = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AdFragment) {
                ads.add((AdFragment) f);
            }
        }
        assertEquals(4, ads.size());
        List<String> opened = new ArrayList<>();
        for (AdFragment ad : ads) {
            AdBean bean = (AdBean) ad.getArguments().getSerializable("ad");
            ad.getView().findViewById(R.id.image).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            // An implicit intent has no component, so its action stands in as the target; an
            // explicit one gives the class name relative to the package.
            String target = intent.getComponent() == null ? intent.getAction() : intent.getComponent().getShortClassName();
            TempletBean templet = (TempletBean) intent.getSerializableExtra("templet");
            // Absent extras print as null for the url and 0 for the ids, and a missing templet
            // prints as -, so each line shows exactly which extras its gototype sets.
            opened.add(bean.getGototype() + " " + target + " " + intent.getDataString() + " "
                    + intent.getStringExtra("url") + " " + intent.getIntExtra("templetpkgId", 0) + " "
                    + (templet == null ? "-" : templet.getId() + "/" + intent.getIntExtra("pkgId", 0)));
        }
        opened.sort(null);
        // Each line starts with its gototype digit, so after sorting they run 1 to 4. Gototype 1
        // is a VIEW intent on a page, 2 the web view with a url extra, 3 the package detail for
        // package 5, and 4 the card maker for template 6 in package 3.
        assertEquals("[1 android.intent.action.VIEW http://www.cards.example/about.html null 0 -, "
                + "2 .android.activities.WebViewActivity null http://www.cards.example/event/spring.html 0 -, "
                + "3 .android.activities.TempletPkgDetailActivity null null 5 -, "
                + "4 .android.activities.MakeCardActivity null null 0 6/3]", opened.toString());
    }
}
