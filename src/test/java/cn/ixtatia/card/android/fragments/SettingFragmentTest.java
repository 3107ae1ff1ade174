/*
 * Walks the settings screen end to end, entered from the My works toolbar icon, using the shared
 * test server. It seeds a name, saved package ids and 2.5 MiB of cache files. It then checks, in
 * turn: the name row, clearing the cache, renaming through the text input dialog, the rate link,
 * the update check with its three outcomes (newer version, up to date, server down), the about
 * page, and feedback with its two required fields. Each step starts from the screen the previous
 * one left, so the order matters.
 */
package cn.ixtatia.card.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cardserver.CardServer;

import cn.ixtatia.card.AppTestCase;
import cn.ixtatia.card.R;
import cn.ixtatia.card.android.activities.MyWorksActivity;
import cn.ixtatia.card.android.activities.SettingActivity;
import cn.ixtatia.card.common.StorageUtil;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings opened from My works: name, cache, rate, update, about and feedback. */
public class SettingFragmentTest extends AppTestCase {

    /**
     * The toolbar's first child is taken as the row of icons; right picks its last child,
     * otherwise its first, which the test uses as back.
     */
    private static View toolbarIcon(Activity a, boolean right) {
        ViewGroup bar = (ViewGroup) ((ViewGroup) a.findViewById(R.id.toolbar)).getChildAt(0);
        return bar.getChildAt(right ? bar.getChildCount() - 1 : 0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsRows() throws Exception {
        CardPrefs.setMySetName("李");
        CardPrefs.setSavedPkgIds(Arrays.asList("3", "5"));
        File cache = StorageUtil.getBestCacheDir(RuntimeEnvironment.getApplication());
        new File(cache, "pkg").mkdirs();
        // 3 << 19 bytes is 1.5 MiB and 1 << 20 is 1 MiB, one of them in a subfolder; the 2.5 MiB
        // total is expected to show as 2M.
        Files.write(new File(cache, "a.jpg").toPath(), new byte[3 << 19]);
        Files.write(new File(cache, "pkg/b.jpg").toPath(), new byte[1 << 20]);
        MyWorksActivity works = Robolectric.setupActivity(MyWorksActivity.class);
        toolbarIcon(works, true).performClick();
        Intent open = shadowOf(works).getNextStartedActivity();
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        assertEquals("李", text(a, R.id.name));
        waitFor("cache size", () -> text(a, R.id.cache_size).equals("2M"));
        a.findViewById(R.id.clean).performClick();
        assertEquals("确定", text(ShadowDialog.getLatestDialog(), android.R.id.button1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("cache cleared", () -> text(a, R.id.cache_size).equals("0M"));
        // Clearing empties the cache folder, subfolder included, and also forgets the saved
        // package ids.
        assertEquals(0, cache.list().length);
        assertEquals(0, CardPrefs.getSavedPkgIds().size());

        a.findViewById(R.id.set_name).performClick();
        idle();
        CardMakeInputFragment input = (CardMakeInputFragment) a.getSupportFragmentManager().findFragmentByTag("textInput");
        // The dialog text carries a prefix ending in a full-width colon; only the part after it
        // becomes the name.
        input.inputText.setText("From：王");
        input.getDialog().findViewById(R.id.done).performClick();
        assertEquals("王", text(a, R.id.name));
        assertEquals("王", CardPrefs.getMySetName());

        a.findViewById(R.id.evaluate).performClick();
        assertEquals("market://details?id=cn.ixtatia.card", shadowOf(a).getNextStartedActivity().getDataString());

        a.findViewById(R.id.update).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.progress_update).getVisibility());
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(View.GONE, a.findViewById(R.id.progress_update).getVisibility());
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(update, android.R.id.message).contains("新增节日模板"));
        assertEquals("下载更新", text(update, android.R.id.button1));
        // Drops services started earlier, so the next started service is the one the download
        // button starts.
        shadowOf(a).clearStartedServices();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = shadowOf(a).getNextStartedService();
        assertEquals("http://dl.cards.example/apk/card-1.1.0.apk", download.getStringExtra("url"));

        // With the installed versionCode raised to 2, the same check is expected to report the app
        // as up to date.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionCode = 2;
        a.findViewById(R.id.update).performClick();
        // Waits for any dialog other than the update dialog, which is the new answer.
        waitFor("up to date", () -> ShadowDialog.getLatestDialog() != update);
        assertEquals("已经是最新版本！", text(ShadowDialog.getLatestDialog(), android.R.id.message));
        assertEquals("确定", text(ShadowDialog.getLatestDialog(), android.R.id.button1));
        server.stop(); // a failed check hides the spinner too
        a.findViewById(R.id.update).performClick();
        waitFor("failed check", () -> a.findViewById(R.id.progress_update).getVisibility() == View.GONE);
        // A fresh server is assigned back to the shared field so the feedback step below can read
        // what it received.
        server = CardServer.start();

        a.findViewById(R.id.about_us).performClick();
        idle();
        assertEquals("V1.0", text(a, R.id.version_text));
        // The left icon returns from the about page to the settings list.
        toolbarIcon(a, false).performClick();
        idle();
        assertTrue(a.findViewById(R.id.clean).isShown());

        a.findViewById(R.id.feedback).performClick();
        idle();
        View send = toolbarIcon(a, true);
        send.performClick();
        assertEquals("请填写您的宝贵意见…", ShadowToast.getTextOfLatestToast());
        EditText feedback = a.findViewById(R.id.feedBackEdt), contact = a.findViewById(R.id.lxfsEdt);
        feedback.setText("模板很好看");
        send.performClick();
        assertEquals("请填写您的联系方式…", ShadowToast.getTextOfLatestToast());
        contact.setText("qq 12345");
        send.performClick();
        waitFor("feedback sent", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both fields are cleared after a successful send; joining them checks both in one
        // assertion.
        assertEquals("", feedback.getText().toString() + contact.getText());
        String[] sent = server.feedback().get(0);
        assertEquals("qq 12345", sent[0]);
        // The server gets the contact first and the feedback second, the latter with a suffix
        // starting with (android_ and ending with _hx:2).
        assertTrue(sent[1], sent[1].startsWith("模板很好看(android_") && sent[1].endsWith("_hx:2)"));

        toolbarIcon(a, false).performClick();
        idle();
        // The first back leaves the feedback page; this second one closes the settings activity.
        toolbarIcon(a, false).performClick();
        assertTrue(a.isFinishing());
    }
}
