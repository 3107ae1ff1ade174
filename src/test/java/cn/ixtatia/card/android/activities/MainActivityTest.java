/*
 * Robolectric tests start the home screen activity against the test server held in the inherited
 * server field, wait on conditions with waitFor, and read the outcome off views, preferences and
 * the server's request log. The helpers build on one another: row scrolls the feed list and forces
 * a measure and layout so the holder at a position exists, and rows walks every position through
 * row and then returns to the top. scrollToEnd and pull drive paging and refresh through real
 * scrolling and touch. Looper time moves forward only as idle advances it.
 */
package cn.ixtatia.card.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cardserver.CardServer;

import cn.ixtatia.card.AppTestCase;
import cn.ixtatia.card.R;
import cn.ixtatia.card.android.adapter.holders.LoadMoreHolder;
import cn.ixtatia.card.android.CountService;
import cn.ixtatia.card.android.DownloadService;
import cn.ixtatia.card.common.TimeUtil;
import cn.ixtatia.card.common.network.HxCardRequest;
import cn.ixtatia.card.common.network.MySubscriber;
import cn.ixtatia.card.mvp.cache.ActionCounter;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

/** The home screen: the feed and its paging, the bottom buttons and help, the version check, the usage counts, and the error path of its server calls. */
public class MainActivityTest extends AppTestCase {

    /**
     * The rows output for the first and second feed pages, three packages each; tests compare
     * whole strings, so order, titles and counts all matter.
     */
    static final String PAGE0 = "生日快乐 共3张, 新年快乐 共2张, 中秋团圆 共2张";
    static final String PAGE1 = "圣诞快乐 共2张, 感谢妈妈 共3张, 父亲节快乐 共2张";
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs every main-looper task due within the next ms milliseconds while moving its clock
     * forward by that amount; idle(0) runs only what is already due.
     */
    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static MainActivity launch() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // More than one item means at least one feed row has arrived, since position 0 is the ad
        // header that rows skips.
        waitFor("the feed", () -> main.mainAdapter.getItemCount() > 1);
        return main;
    }

    static RecyclerView.ViewHolder row(MainActivity main, int i) {
        RecyclerView list = main.findViewById(R.id.templet_pkg_lsit);
        // scrollToPosition only requests a layout; the measure and layout at the list's own size
        // below perform it now, so the holder exists without a frame being drawn, and the lookup
        // returns null if it still does not.
        list.scrollToPosition(i);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(i);
    }

    /** What the list shows below the ads, row by row as it is scrolled: "title count", then the footer. */
    static String rows(MainActivity main) {
        List<String> out = new ArrayList<>();
        // Starts at 1 to skip the header; the last position is the footer.
        for (int i = 1; i < main.mainAdapter.getItemCount(); i++) {
            RecyclerView.ViewHolder h = row(main, i);
            if (h instanceof LoadMoreHolder) {
                TextView t = ((LoadMoreHolder) h).footText;
                // The footer shows either its loading text or its no-more text, and the visible
                // one is read; the "| " prefix keeps it apart from the feed rows in the joined
                // string.
                out.add("| " + (t.getVisibility() == View.VISIBLE ? t : ((LoadMoreHolder) h).noMoreText).getText());
            } else {
                MainActivity.MainItem m = (MainActivity.MainItem) h;
                out.add(m.titleText.getText() + " " + m.countText.getText());
            }
        }
        // Leaves the list at its top, which pull relies on.
        row(main, 0);
        return String.join(", ", out);
    }

    static void scrollToEnd(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.templet_pkg_lsit);
        // A smooth scroll moves over many looper frames, so three seconds of idle lets it reach
        // the last position and lets what that triggers, such as a page request, get under way.
        list.smoothScrollToPosition(main.mainAdapter.getItemCount() - 1);
        idle(3000);
    }

    /**
     * A finger drags the list down from its top. The spinner asks for the refresh when its view animation ends,
     * which happens as frames are drawn: Robolectric's real view animations, and frames drawn at the clock's time.
     */
    static void pull(MainActivity main) {
        SwipeRefreshLayout view = main.swipeRefresh;
        View decor = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // The list must sit at its top for the refresh layout to take the drag instead of the list
        // scrolling.
        row(main, 0);
        // The flag is static across Robolectric, so the finally block restores it for the tests
        // that follow.
        ShadowView.setUseRealViewAnimations(true);
        try {
            long t = SystemClock.uptimeMillis();
            // Below the ad carousel, which keeps a touch to itself while it still slides to an ad.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 800, 0));
            // Seventeen moves of 60 px from 830 to 1790, so the release lands about 990 px below
            // the touch-down.
            for (int y = 830; y <= 1790; y += 60) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300, y, 0));
            }
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 1790, 0));
            // The layout reports refreshing as soon as the finger lifts, before its animation has
            // run.
            assertTrue(view.isRefreshing());
            // View animations take their current time from the attach info's drawing time; setting
            // it to the looper clock before each of 20 draws, 50 ms apart, carries the spinner's
            // animation through about one second.
            Object info = ReflectionHelpers.getField(decor, "mAttachInfo");
            for (int i = 0; i < 20; i++) {
                ReflectionHelpers.setField(info, "mDrawingTime", SystemClock.uptimeMillis());
                decor.draw(canvas);
                idle(50);
            }
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
    }

    @Test
    public void homeFeedPagesRefreshesAndReloadsAfterAnHour() {
        // The controller is kept so the test can pause and resume this same activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Five feed items are the header, the three packages of page 0 and the footer; types and
        // ads come from separate calls, so all three counts are awaited.
        waitFor("the feed", () -> main.mainAdapter.getItemCount() == 5 && main.typeAdapter.getItemCount() == 3
                && main.adAdapter.getCount() == 4);
        assertFalse(main.swipeRefresh.isRefreshing());
        RecyclerView types = main.findViewById(R.id.templet_pkg_type_list);
        List<String> typeTitles = new ArrayList<>();
        for (int i = 0; i < types.getChildCount(); i++) {
            typeTitles.add(((TextView) types.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        assertEquals(Arrays.asList("节日祝福", "亲情", "爱情"), typeTitles);
        assertEquals(4, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(PAGE0 + ", | 加载中…", rows(main));

        scrollToEnd(main);
        // Eight items: header, six packages and the footer.
        waitFor("page 2", () -> main.mainAdapter.getItemCount() == 8);
        assertEquals(PAGE0 + ", " + PAGE1 + ", | 没有更多了", rows(main));
        assertFalse(CardPrefs.getPrefs().getString("main_templet_pkgs", "").contains("圣诞快乐")); // only page 0 is kept
        // With no more pages, another scroll to the end asks for nothing, so the zero-based
        // pageIndex stays at 1.
        scrollToEnd(main);
        assertEquals(1, main.pageIndex);

        pull(main);
        waitFor("the refresh", () -> !main.swipeRefresh.isRefreshing());
        assertEquals(PAGE0 + ", | 加载中…", rows(main));

        scrollToEnd(main);
        waitFor("page 2", () -> main.mainAdapter.getItemCount() == 8);
        // A pause and resume within the hour neither reloads nor touches the stored update time,
        // and all eight items stay.
        long updated = CardPrefs.getMainPageUpdateTime();
        controller.pause().resume();
        assertEquals(updated, CardPrefs.getMainPageUpdateTime());
        assertEquals(8, main.mainAdapter.getItemCount());
        controller.pause();
        // Back-dates the last update by 61 minutes, more than an hour, while paused, so the next
        // resume reloads page 0 and drops page 1.
        CardPrefs.setMainPageUpdateTime(updated - 61 * 60 * 1000);
        // Page-0 requests are counted before resuming so the reload shows up as one more.
        long asked = homeRequests();
        controller.resume();
        waitFor("the reload", () -> homeRequests() > asked && !main.swipeRefresh.isRefreshing());
        assertEquals(PAGE0 + ", | 加载中…", rows(main));
    }

    long homeRequests() {
        return server.requests().stream().filter("/api/home?page=0"::equals).count();
    }

    @Test
    public void bottomButtonsOpenTheirScreensAndTheHelpShowsOnce() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The first launch opens the help popup, showing drawable help0.
        PopupWindow help = shadowOf(app).getLatestPopupWindow();
        assertTrue(help.isShowing());
        assertEquals(R.drawable.help0,
                shadowOf(((ImageView) help.getContentView()).getDrawable()).getCreatedFromResId());
        // Pairs of a bottom button id and the activity class its click must start.
        Object[][] buttons = {{R.id.nav_my, MyWorksActivity.class}, {R.id.nav_list, TempletPkgsActivity.class},
            {R.id.nav_zhizuo, MakeCardActivity.class}};
        for (Object[] b : buttons) {
            main.findViewById((Integer) b[0]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) b[1]).getName(), next.getComponent().getClassName());
            // Each target is set up from the intent actually sent, to check that it opens without
            // finishing at once.
            Activity opened = Robolectric.buildActivity(((Class<?>) b[1]).asSubclass(Activity.class), next).setup().get();
            assertFalse(opened.isFinishing());
        }
        // A second launch adds no popup, so the latest one is still the first launch's help.
        Robolectric.setupActivity(MainActivity.class);
        assertSame(help, shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void dailyVersionCheckOffersTheServersUpdateToTheDownloadManager() {
        Robolectric.setupActivity(MainActivity.class);
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("有新版本啦", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("1.1.0 更新内容：\n1. 新增节日模板\n2. 修复已知问题",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The request carries the installed version code, 1 here; the next test raises it to 2.
        assertTrue(server.requests().contains("/api/version?code=1"));
        // Showing the prompt stores its time, which TimeUtil.getDayBucket must place in bucket 0.
        assertEquals(0, TimeUtil.getDayBucket(CardPrefs.getLastUpdatePromptTime()));
        Button download = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("下载更新", download.getText().toString());
        download.performClick();
        // Runs the work the click posted to the main looper, such as starting the download
        // service.
        idle(0);

        // Another service may be started before the download one, so when the first intent is not
        // for DownloadService the next started service is taken.
        Intent start = shadowOf(app).getNextStartedService();
        start = start.getComponent().getClassName().equals(DownloadService.class.getName())
                ? start : shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        // Creating and starting the service by hand runs its command: it enqueues exactly one
        // download and stops itself.
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://dl.cards.example/apk/card-1.1.0.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void noUpdateDialogWhenTheServerHasNoNewerVersion() {
        // Raises the installed version code to 2, so the version request carries code=2 and the
        // server has nothing newer to offer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        Robolectric.setupActivity(MainActivity.class);
        waitFor("the version check", () -> server.requests().contains("/api/version?code=2"));
        // The answer changes nothing to wait for; it comes within milliseconds of the request.
        long end = System.currentTimeMillis() + 500;
        // Polls the wall clock for half a second so the answer has time to arrive and be handled.
        waitFor("its answer", () -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());
        // With no dialog, the prompt time stays at its unset value 0.
        assertEquals(0, CardPrefs.getLastUpdatePromptTime());
    }

    @Test
    public void usageCountsReachTheServerAndAreResetOnlyAfterSuccess() {
        MainActivity main = launch();
        // Clicks the rows at positions 1, 2 and 1; each detail screen is set up from the started
        // intent so each visit is counted.
        for (int i : new int[] {1, 2, 1}) {
            row(main, i).itemView.performClick();
            Robolectric.buildActivity(TempletPkgDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        }
        // Clearing started services makes the next lookup return the service started by the
        // following launch.
        shadowOf(app).clearStartedServices();
        Robolectric.setupActivity(MainActivity.class);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(CountService.class.getName(), start.getComponent().getClassName());
        CountService service = Robolectric.buildService(CountService.class, start).create().startCommand(0, 1).get();
        waitFor("the upload", () -> shadowOf(service).isStoppedBySelf());
        // Positions 1, 2, 1 give package 1 two opens and package 2 one in the summary's first
        // field; the other six fields are empty.
        assertEquals(Arrays.asList("1:2,2:1||||||"), server.counts());
        // After a successful upload the stored counts are reset to all-empty fields.
        assertEquals("||||||", new ActionCounter().toSummaryString());

        row(main, 3).itemView.performClick();
        Robolectric.buildActivity(TempletPkgDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // With the server stopped, a second run of the same service, startId 2, fails its upload.
        server.stop();
        CountService failing = Robolectric.buildService(CountService.class, start).create().startCommand(0, 2).get();
        waitFor("the failed upload", () -> shadowOf(failing).isStoppedBySelf());
        assertEquals(1, server.counts().size());
        // The failed upload keeps the open counted for position 3 instead of clearing it.
        assertEquals("3:1||||||", new ActionCounter().toSummaryString());
    }

    @Test
    public void aFailingServerReachesOnErrorOnTheMainThreadAndStopsTheSpinner() throws Exception {
        MainActivity main = launch();
        // Each callback appends to answers: onNext the value, onError the thread it runs on.
        List<Object> answers = new ArrayList<>();
        MySubscriber subscriber = new MySubscriber() {
            @Override
            public void onNext(Object o) {
                answers.add(o);
            }

            @Override
            public void onError(Throwable e) {
                answers.add(Thread.currentThread());
            }
        };
        // Package 99 makes the running server answer with an HTTP error.
        HxCardRequest.getTempletList(99, subscriber);
        waitFor("the 404", () -> answers.size() == 1);
        server.stop();
        HxCardRequest.getAdList(subscriber);
        waitFor("the refused connection", () -> answers.size() == 2);
        // Both failures, the HTTP error and the refused connection, reach onError on the main
        // looper's thread.
        assertEquals(Arrays.asList(Looper.getMainLooper().getThread(), Looper.getMainLooper().getThread()), answers);

        // The refresh fails with the server down, yet the spinner stops and page 0 stays shown.
        pull(main);
        waitFor("the spinner to stop", () -> !main.swipeRefresh.isRefreshing());
        assertEquals(PAGE0 + ", | 加载中…", rows(main));

        scrollToEnd(main); // page 1 fails, and is asked for again once the server is back
        // The failed page 1 leaves pageIndex at 0, so the next scroll to the end asks for page 1
        // again.
        waitFor("the failed page", () -> main.pageIndex == 0);
        // A new server replaces the stopped one in the inherited field that server.requests reads.
        server = CardServer.start();
        // Returns to the top so the next scrollToEnd is a real scroll movement again.
        row(main, 0);
        scrollToEnd(main);
        waitFor("page 2", () -> main.mainAdapter.getItemCount() == 8);
        assertEquals(PAGE0 + ", " + PAGE1 + ", | 没有更多了", rows(main));
    }
}
