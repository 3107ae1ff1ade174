/*
 * Checks the template store's loaders against CardPrefs. The callback turns each page into its
 * titles, each followed by a comma, plus hasMore, so a cached page titled 旧 with hasNext 0 reads
 * 旧, false. The first test shows a category's cached first page before the server's page 0, then
 * checks that leaving a type caches its reply without delivering it. The second marks downloaded
 * package ids, then checks which are listed and which survive a new loader instance.
 */
package cn.ixtatia.card.mvp.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import cn.ixtatia.card.AppTestCase;
import cn.ixtatia.card.mvp.beans.TempletPkgBean;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The rules under the template store and its downloads: the cached first page per category, and the downloaded packages. */
public class TemplateLoadersTest extends AppTestCase {

    private final List<String> got = new ArrayList<>();

    private final PagedCallback<List<TempletPkgBean>> callback = new PagedCallback<List<TempletPkgBean>>() {
        @Override
        public void onSuccess(List<TempletPkgBean> pkgs, boolean hasMore) {
            StringBuilder b = new StringBuilder();
            for (TempletPkgBean p : pkgs) {
                b.append(p.getTitle()).append(',');
            }
            got.add(b + " " + hasMore);
        }

        @Override
        public void onError() {
            got.add("error");
        }
    };

    @Test
    public void categoriesShowTheirCachedFirstPageFirst() {
        SharedPreferences prefs = CardPrefs.getPrefs();
        prefs.edit().putString("templet_pkgs_1", "{\"list\":[{\"id\":9,\"title\":\"旧\"}],\"hasNext\":0,\"pageNo\":0}").apply();
        TempletPkgByTypeLoader loader = TempletPkgByTypeLoader.getInstance(callback);
        loader.switchType(1);
        // Asserted before any wait, so the cached page is delivered synchronously.
        assertEquals("[旧, false]", got.toString()); // the cached page first
        waitFor("page 0", () -> got.size() == 2);
        assertTrue(prefs.getString("templet_pkgs_1", "").contains("中秋团圆"));

        // "下载" (-1) only records the type: it asks nothing, and a reply for the type left is cached, not shown
        got.clear();
        int asked = server.requests().size();
        loader.switchType(2);
        loader.switchType(-1);
        waitFor("type 2 cached", () -> prefs.contains("templet_pkgs_2"));
        // Idling flushes any delivery still queued, so the empty list means the type 2 reply never
        // reached the callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", got.toString());
        // Exactly one request: type 2 asked, and -1 did not.
        assertEquals(asked + 1, server.requests().size());
    }

    @Test
    public void downloadedPackagesAreKeptAndListed() {
        TempletListLoader lists = TempletListLoader.getInstance(null);
        lists.switchPkg(5);
        lists.switchPkg(2);
        // Waits until both packages' template lists are in CardPrefs, which the listing reads.
        waitFor("the lists cached", () -> CardPrefs.getTemplet(5) != null && CardPrefs.getTemplet(2) != null);
        lists.addId(5);
        lists.addId(2);
        lists.addId(7); // nothing cached for it, so it is not listed
        assertTrue(lists.containsId(2));
        assertFalse(lists.containsId(3));
        TempletPkgListLoader.getInstance(callback).load();
        // Two packages are listed, 7 is left out, and hasMore is false.
        assertEquals("[感谢妈妈,新年快乐, false]", got.toString());

        lists.removeId(5);
        assertFalse(lists.containsId(5));
        // Clearing the singleton makes the next getInstance build a new loader from the stored
        // ids.
        ReflectionHelpers.setStaticField(TempletListLoader.class, "instance", null); // as after a restart
        assertTrue(TempletListLoader.getInstance(null).containsId(2));
        assertFalse(TempletListLoader.getInstance(null).containsId(5));
        got.clear();
        TempletPkgListLoader.getInstance(callback).load();
        assertEquals("[新年快乐, false]", got.toString());
    }
}
