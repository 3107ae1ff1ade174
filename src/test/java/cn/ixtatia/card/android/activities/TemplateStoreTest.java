/*
 * Three tests walk the template store as a user would, against the CardServer in the server field,
 * which is stopped and restarted to go offline and back. They cover the store list with paging,
 * categories and the picker mode, a package's detail with share and download, and the search. The
 * helpers open each activity and idle its looper, wait for rows to bind, reach toolbar children by
 * index, flatten visible texts in tree order and send drags and pulls as touch events.
 * server.requests() logs the requested paths. Each check takes its size before an action and reads
 * what the action sent after it.
 */
package cn.ixtatia.card.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cardserver.CardServer;

import cn.ixtatia.card.AppTestCase;
import cn.ixtatia.card.R;
import cn.ixtatia.card.common.ImagePreloader;
import cn.ixtatia.card.mvp.beans.TempletBean;
import cn.ixtatia.card.mvp.beans.TempletPkgBean;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The template store, a package's detail and the search, as a user goes through them. */
public class TemplateStoreTest extends AppTestCase {

    @Test
    public void storePagesCategoriesAndReturnsAPackage() throws Exception {
        TempletPkgsActivity store = open(TempletPkgsActivity.class, null);
        RecyclerView types = store.findViewById(R.id.moban), list = store.findViewById(R.id.neirong);
        // shown leaves a space after each text. The list's last text is its footer, 加载中… while
        // more pages may follow.
        assertEquals("节日祝福 亲情 爱情 下载 ", shown(types, new StringBuilder()).toString());
        assertEquals("生日快乐 共3张 1280 次使用 新年快乐 共2张 960 次使用 中秋团圆 共2张 530 次使用 加载中… ",
                shown(list, new StringBuilder()).toString());
        // With the server down, the request for page 1 fails and pageIndex stays 0, so the second
        // drag after the restart asks for page 1 again.
        server.stop(); // page 1 fails, and is asked for again once the server is back
        // Dragging from y 600 up to 100 scrolls the list toward its end, which is what asks for
        // the next page.
        drag(list, 600, 100);
        waitFor("the failed page", () -> store.pageIndex == 0);
        server = CardServer.start();
        drag(list, 600, 100);
        // The footer reads 没有更多了 once the last page is in.
        waitFor("page 1", () -> shown(list, new StringBuilder()).indexOf("没有更多了") > 0);
        assertTrue(shown(list, new StringBuilder()).toString().contains("中秋团圆 共2张 530 次使用 圣诞快乐 "));
        // Only page 0 of a category is cached in prefs, under a key ending in the category's type,
        // here 1.
        assertFalse(CardPrefs.getPrefs().getString("templet_pkgs_1", "").contains("圣诞快乐")); // only page 0 is kept
        drag(list, 600, 100); // the end again: there is no page 2 to ask for

        // Category row 1 is 亲情, which the requests show as type 2.
        row(types, 1).performClick();
        waitFor("亲情", () -> shown(list, new StringBuilder()).toString().startsWith("感谢妈妈 共3张"));
        assertFalse(server.requests().contains("/api/pkgs?type=1&page=2"));
        assertTrue(shown(list, new StringBuilder()).toString().contains("父亲节快乐"));
        int asked = server.requests().size();
        // A pull reloads the category from page 0. Only requests made after the pull are searched.
        pull(store.findViewById(R.id.swipeRefreshLayout));
        waitFor("refresh", () -> server.requests().subList(asked, server.requests().size()).contains("/api/pkgs?type=2&page=0"));

        // Row 1 of 亲情 is 父亲节快乐, which is passed whole as the "templetpkg" extra.
        row(list, 1).performClick();
        Intent detail = shadowOf(store).getNextStartedActivity();
        assertEquals(TempletPkgDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("父亲节快乐", ((TempletPkgBean) detail.getSerializableExtra("templetpkg")).getTitle());
        // On the store screen, toolbar child 2 opens the search.
        toolbarPart(store, 2).performClick();
        assertEquals(SearchTempletActivity.class.getName(),
                shadowOf(store).getNextStartedActivity().getComponent().getClassName());

        // opened by the editor's template "more" (request 17): a tap returns the package
        TempletPkgsActivity picker = open(TempletPkgsActivity.class, new Intent().putExtra("forResult", true));
        row(((RecyclerView) picker.findViewById(R.id.neirong)), 2).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(3, shadowOf(picker).getResultIntent().getIntExtra("pkgId", 0));
        assertEquals("中秋团圆", shadowOf(picker).getResultIntent().getStringExtra("title"));
    }

    @Test
    public void detailOpensSharesAndDownloadsThePackage() throws Exception {
        TempletPkgsActivity store = open(TempletPkgsActivity.class, null);
        row(store.findViewById(R.id.neirong), 0).performClick();
        Intent opened = shadowOf(store).getNextStartedActivity();
        // The detail opens offline, so only the package's description shows, and the download
        // button (toolbar child 2) answers with the loading toast.
        server.stop(); // offline: the package's templates cannot load, so there is nothing to download yet
        TempletPkgDetailActivity detail = open(TempletPkgDetailActivity.class, opened);
        RecyclerView grid = detail.findViewById(R.id.list);
        assertEquals("为亲友送上生日祝福 ", shown(grid, new StringBuilder()).toString());
        toolbarPart(detail, 2).performClick();
        assertEquals("数据加载中，请稍后再试...", ShadowToast.getTextOfLatestToast());

        server = CardServer.start();
        pull(detail.findViewById(R.id.swipeRefreshLayout));
        // After the restart, the pull loads the templates, and the grid then holds five items.
        waitFor("the templates", () -> grid.getAdapter().getItemCount() == 5);
        assertEquals("生日快乐", shown(detail.findViewById(R.id.toolbar), new StringBuilder()).toString().trim());
        // The image in grid row 2 opens the editor with template 2, package 1 and the package
        // title.
        row(grid, 2).findViewById(R.id.image).performClick();
        Intent make = shadowOf(detail).getNextStartedActivity();
        assertEquals(MakeCardActivity.class.getName(), make.getComponent().getClassName());
        assertEquals(2, ((TempletBean) make.getSerializableExtra("templet")).getId());
        assertEquals(1, make.getIntExtra("pkgId", 0));
        assertEquals("生日快乐", make.getStringExtra("title"));
        // A template's share button opens the "share" sheet with that template's image URL as
        // "url".
        row(grid, 3).findViewById(R.id.share).performClick();
        idle();
        DialogFragment share = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("share");
        assertTrue(share.getDialog().isShowing());
        assertEquals("http://img3.cards.example/card/t/3_150.png", share.getArguments().getString("url"));
        share.dismiss();

        int asked = server.requests().size();
        // On the detail screen, toolbar child 2 is the download icon and child 3 its progress bar.
        View download = toolbarPart(detail, 2), progress = toolbarPart(detail, 3);
        download.performClick();
        // the preload advances one image per main-looper message, so the bar is seen before it ends
        for (long end = System.currentTimeMillis() + 15000; !progress.isShown() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // While the bar shows, the icon is hidden. When the download ends, the icon returns with
        // down_2 and the bar hides.
        assertFalse(download.isShown());
        waitFor("the download", () -> download.isShown());
        assertFalse(progress.isShown());
        assertEquals(R.drawable.down_2, shadowOf(((ImageView) download).getDrawable()).getCreatedFromResId());
        // The first request of the download is the watermark logo image.
        assertEquals("/card/shuiyinlogo.png", server.requests().get(asked));
        // After the download, every image URL of every template in the current package is in the
        // ImagePreloader cache.
        for (TempletBean t : detail.presenter.getCurrent().getList()) {
            for (String url : new String[] {t.getImgurl(), t.get720ImageUrl(), t.getImgsurl(), t.getImg_border_url(),
                    t.getImg_to_url(), t.getImg_info_url(), t.getImg_from_url()}) {
                assertTrue(url, ImagePreloader.isCached(ImagePreloader.toCacheKey(url)));
            }
        }

        TempletPkgsActivity again = open(TempletPkgsActivity.class, null);
        // Category 3 is 下载, which lists only the downloaded package and has no further page.
        row(again.findViewById(R.id.moban), 3).performClick();
        idle();
        assertEquals("生日快乐 共3张 1280 次使用 没有更多了 ", shown(again.findViewById(R.id.neirong), new StringBuilder()).toString());
        // Tapping the detail's icon again after a download turns it back to down_1. The refreshed
        // 下载 list then shows only its footer.
        download.performClick();
        assertEquals(R.drawable.down_1, shadowOf(((ImageView) download).getDrawable()).getCreatedFromResId());
        pull(again.findViewById(R.id.swipeRefreshLayout));
        idle();
        assertEquals("没有更多了 ", shown(again.findViewById(R.id.neirong), new StringBuilder()).toString());

        // 感谢妈妈's third template has no From text, so it has no From image to fetch
        TempletPkgDetailActivity thanks = open(TempletPkgDetailActivity.class, new Intent().putExtra("templetpkgId", 5));
        waitFor("the templates", () -> thanks.presenter.getCurrent() != null);
        ImageView thanksDownload = (ImageView) toolbarPart(thanks, 2);
        thanksDownload.performClick();
        waitFor("the download", () -> shadowOf(thanksDownload.getDrawable()).getCreatedFromResId() == R.drawable.down_2);
    }

    @Test
    public void searchSendsTheKeywordAndShowsTheMatches() throws Exception {
        TempletPkgsActivity store = open(TempletPkgsActivity.class, null);
        // Toolbar child 2 starts the search, which is then opened with that intent.
        toolbarPart(store, 2).performClick();
        SearchTempletActivity search = open(SearchTempletActivity.class, shadowOf(store).getNextStartedActivity());
        EditText box = search.findViewById(R.id.search);
        TextView count = search.findViewById(R.id.count);
        RecyclerView grid = search.findViewById(R.id.list);

        int asked = server.requests().size();
        box.setText("快乐"); // the titles of 4 packages, 9 templates
        search.findViewById(R.id.search_button).performClick();
        waitFor("the matches", () -> count.isShown());
        // The first request after the click is the search.
        String sent = server.requests().get(asked);
        assertTrue(sent, sent.startsWith("/api/search?keyword="));
        // The keyword is sent as UTF-8 Base64, URL-encoded after "/api/search?keyword=", which is
        // exactly 20 characters. The MIME decoder tolerates line breaks in the Base64.
        assertEquals("快乐", new String(Base64.getMimeDecoder().decode(URLDecoder.decode(sent.substring(20),
                StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
        assertEquals("搜索到 9 张相关卡片", count.getText().toString());
        // The grid holds one item more than the matches, as the single item for zero matches below
        // shows.
        assertEquals(10, grid.getAdapter().getItemCount());
        // Grid position 1 is the first match, template 2.
        row(grid, 1).findViewById(R.id.image).performClick();
        Intent make = shadowOf(search).getNextStartedActivity();
        assertEquals(MakeCardActivity.class.getName(), make.getComponent().getClassName());
        assertEquals(2, ((TempletBean) make.getSerializableExtra("templet")).getId());

        asked = server.requests().size();
        // An empty keyword sends no request and keeps the earlier count.
        box.setText("");
        search.findViewById(R.id.search_button).performClick();
        idle();
        assertEquals(asked, server.requests().size());
        assertEquals("搜索到 9 张相关卡片", count.getText().toString());

        box.setText("无此卡片");
        search.findViewById(R.id.search_button).performClick();
        waitFor("no match", () -> count.getText().toString().equals("搜索到 0 张相关卡片"));
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    // ---- helpers

    private static <T extends AppCompatActivity> T open(Class<T> type, Intent intent) {
        // setup and visible attach the views, and the idle then runs the work they posted.
        T a = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle();
        return a;
    }

    private static void idle() {
        // The main looper's clock is advanced by a second, running every task due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View row(RecyclerView list, int position) {
        // Rows bind only after asynchronous loads, so this waits until the position has a view
        // holder.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View toolbarPart(Activity a, int index) {
        // The toolbar's first child is the group whose children are indexed here. For example,
        // index 2 is the search on the store and the download on a detail.
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.toolbar)).getChildAt(0)).getChildAt(index);
    }

    /** The texts a user sees in the view, in order. */
    private static StringBuilder shown(View v, StringBuilder out) {
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                out.append(((TextView) v).getText()).append(' ');
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                shown(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** A finger drawn over the view from y0 to y1. */
    private static void drag(View v, int y0, int y1) {
        // Sends 12 events 20 ms apart at x 50. The down is at y0, ten moves follow in tenths
        // toward y1, and the up repeats y1 because min caps i at 10. For example, 600 to 100 moves
        // 50 px a step.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, 50, y0 + (y1 - y0) * Math.min(i, 10) / 10, 0));
        }
        idle();
    }

    /** Pulls the list down; the host draws no view animation, so the spinner's (child 1) settling is ended here. */
    private static void pull(SwipeRefreshLayout layout) {
        // The drag must be long enough for the layout to start refreshing, which the assertion
        // checks.
        drag(layout, 20, 900);
        assertTrue(layout.isRefreshing());
        // onAnimationEnd is a protected View method, so it is called through reflection.
        ReflectionHelpers.callInstanceMethod(layout.getChildAt(1), "onAnimationEnd");
    }
}
