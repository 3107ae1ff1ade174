/*
 * Checks the home feed's loaders against cached preferences, and checks the action counter. The
 * callbacks write into the shared got list: titles reduces ads to ad plus their id, and packages
 * or types to their titles. stored reads a default preference, or an empty string if it is absent.
 * The first test seeds old lists and expects them delivered before the server's replies arrive and
 * overwrite storage. The second records counts and checks their summary, its persistence and the
 * reset.
 */
package cn.ixtatia.card.mvp.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import cn.ixtatia.card.AppTestCase;
import cn.ixtatia.card.mvp.beans.AdBean;
import cn.ixtatia.card.mvp.beans.TempletPkgBean;
import cn.ixtatia.card.mvp.beans.TempletPkgTypeBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules under the home feed and the usage counts: the caches shown first, the counters. */
public class HomeRulesTest extends AppTestCase {

    final List<String> got = new ArrayList<>();

    static String titles(List<?> list) {
        List<String> out = new ArrayList<>();
        for (Object o : list) {
            // Anything that is neither an ad nor a package is cast to a package type.
            out.add(o instanceof AdBean ? "ad" + ((AdBean) o).getAdid() : o instanceof TempletPkgBean
                    ? ((TempletPkgBean) o).getTitle() : ((TempletPkgTypeBean) o).getTitle());
        }
        return out.toString();
    }

    final PagedCallback<List<TempletPkgBean>> pages = new PagedCallback<List<TempletPkgBean>>() {
        @Override
        public void onSuccess(List<TempletPkgBean> data, boolean hasMore) {
            got.add(titles(data) + " more=" + hasMore);
        }

        @Override
        public void onError() {
            got.add("error");
        }
    };

    final DataCallback<List<?>> lists = new DataCallback<List<?>>() {
        @Override
        public void onSuccess(List<?> data) {
            got.add(titles(data));
        }

        @Override
        public void onError() {
            got.add("error");
        }
    };

    static String stored(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, "");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cachedListsShowFirstThenTheServersReplaceThem() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ads", "[{\"adid\":9}]")
                .putString("templet_typs", "[{\"id\":8,\"title\":\"旧类\"}]")
                .putString("main_templet_pkgs", "{\"list\":[{\"id\":9,\"title\":\"旧包\"}],\"hasNext\":0,\"pageNo\":0}")
                .commit();
        // The raw cast lets the List<?> callback stand in for each loader's own list type, hence
        // the suppressed unchecked warning.
        AdListPresenter.getInstance((DataCallback) lists).refresh();
        TempletPkgTypeLoader.getInstance((DataCallback) lists).refresh();
        TempletPkgPresenter.getInstance(pages).refresh();
        // Asserted straight after the refresh calls, so the cached lists arrive at once; hasNext 0
        // gives more=false.
        assertEquals("[[ad9], [旧类], [旧包] more=false]", got.toString());
        waitFor("the server's lists", () -> got.size() == 5);
        assertTrue(got.toString(), got.contains("[ad1, ad2, ad3, ad4]")
                && got.contains("[生日快乐, 新年快乐, 中秋团圆] more=true"));
        assertTrue(stored("ads").contains("\"adid\":4") && stored("main_templet_pkgs").contains("生日快乐"));
    }

    @Test
    public void countersAreKeptAndSummarisedInOrderUntilReset() {
        ActionCounter counter = ActionCounter.getInstance();
        counter.recordPkgCount(7);
        counter.recordPkgCount(3);
        counter.recordPkgCount(7);
        counter.recordTempletCount(12);
        counter.recordEleCount(5);
        counter.recordLocalSave();
        counter.recordWechatShare();
        counter.recordPkgLoad(1);
        counter.recordTempletAdd(9);
        counter.recordTempletShare(4);
        counter.recordTempletShare(4);
        // Sections follow record order: package, templet, element, local save and share, package
        // load, templet add, templet share. Keys ascend, so 7, recorded first, still follows 3,
        // and reads 7:2 after two counts.
        String summary = "3:1,7:2|12:1|5:1|2:1,4:1|1:1|9:1|4:2";
        assertEquals(summary, counter.toSummaryString());
        // A new counter reads the same summary, so the counts outlive the instance.
        assertEquals(summary, new ActionCounter().toSummaryString());
        counter.resetCounts();
        // Seven empty sections give six separators.
        assertEquals("||||||", counter.toSummaryString());
        assertEquals("||||||", new ActionCounter().toSummaryString());
    }
}
