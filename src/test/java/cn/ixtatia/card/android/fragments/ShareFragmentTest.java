/*
 * Opens the detail screen of package 1, waits for its template grid, and opens the share sheet of
 * the second template through open. The three app-share buttons are checked through log lines
 * under the ShareStandIn tag. The more button is checked through an ACTION_SEND intent, whose
 * stream Uri must read back the bytes of the fetched shareCache file. Back is checked by the
 * sheet's removal. A second sheet then saves to the album after one refused and one granted
 * storage request, and the test checks the album file, the media scan and the action counts.
 */
package cn.ixtatia.card.android.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.ixtatia.card.AppTestCase;
import cn.ixtatia.card.R;
import cn.ixtatia.card.android.activities.SaveAndShareActivityTest;
import cn.ixtatia.card.android.activities.TempletPkgDetailActivity;
import cn.ixtatia.card.mvp.cache.ActionCounter;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The share sheet of a remote template (fetched to a file first): QQ, WeChat, Moments, more, album, back. */
public class ShareFragmentTest extends AppTestCase {

    @Test
    public void sharesAndSavesARemoteTemplate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts recording scanned paths, which are checked after the album save below.
        SaveAndShareActivityTest.DeviceMediaStore.watch();
        TempletPkgDetailActivity detail = Robolectric.buildActivity(TempletPkgDetailActivity.class,
                new Intent().putExtra("templetpkgId", 1)).setup().get();
        RecyclerView grid = detail.findViewById(R.id.list);
        waitFor("the templates", () -> grid.getAdapter().getItemCount() > 3);
        ShareFragment sheet = open(detail, grid);
        assertTrue(sheet.getArguments().getBoolean("isOnline"));
        assertEquals("http://img3.cards.example/card/t/1_150.png", sheet.getArguments().getString("url"));

        ShadowLog.clear();
        int[] ids = {R.id.share_qq, R.id.share_wx, R.id.share_pyq};
        for (int i = 0; i < ids.length; i++) {
            sheet.getView().findViewById(ids[i]).performClick();
            // n is a fresh copy because the lambda cannot capture the changing loop variable i;
            // each click must add exactly one log line.
            int n = i + 1;
            waitFor("share " + n, () -> ShadowLog.getLogsForTag("ShareStandIn").size() == n);
        }
        String cached = new File(app.getExternalFilesDir(null), "shareCache").getPath();
        assertEquals("share to QQ: image " + cached + ", type 1, app 贺卡", log(0));
        assertTrue(log(1).startsWith("share to WeChat session: bitmap 150x225"));
        assertTrue(log(2).startsWith("share to WeChat timeline: bitmap 150x225"));
        sheet.getView().findViewById(R.id.share_more).performClick();
        waitFor("the system share", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, more.getAction());
        Uri stream = more.getParcelableExtra(Intent.EXTRA_STREAM); // a content Uri the receiving app can read
        assertArrayEquals(Files.readAllBytes(new File(cached).toPath()), app.getContentResolver().openInputStream(stream).readAllBytes());
        sheet.getView().findViewById(R.id.back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("share"));

        // Save to the album: the sheet asks for storage itself; refused, then granted.
        sheet = open(detail, grid);
        // The first pass refuses the request, which shows the failure toast; the second grants it
        // and the save goes ahead.
        for (boolean grant : new boolean[] {false, true}) {
            sheet.getView().findViewById(R.id.share_local).performClick();
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, SaveAndShareActivityTest.answerPermission(detail, grant));
        }
        assertTrue(ShadowToast.showedToast("获取文件读写权限失败！"));
        waitFor("the album copy", () -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        File[] album = new File(Environment.getExternalStorageDirectory(), "花熊卡片").listFiles();
        assertEquals(1, album.length);
        assertEquals(new File(cached).length(), album[0].length());
        waitFor("the media scan", () -> SaveAndShareActivityTest.DeviceMediaStore.scanned.contains(album[0].getPath()));
        // split takes a regex, so the bar is escaped. Index 3 is the fourth section, which in
        // HomeRulesTest holds the local-save and share counts; here it holds five counts over four
        // keys.
        assertEquals("1:1,2:1,3:1,4:2", ActionCounter.getInstance().toSummaryString().split("\\|")[3]);
    }

    private static ShareFragment open(TempletPkgDetailActivity detail, RecyclerView grid) {
        // Measuring 1000 px wide and laying out 9000 px tall makes the RecyclerView bind its
        // holders; before a layout, findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        grid.layout(0, 0, 1000, 9000);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.share).performClick();
        // Idling runs the pending fragment transaction so the sheet can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (ShareFragment) detail.getSupportFragmentManager().findFragmentByTag("share");
    }

    private static String log(int i) {
        return ShadowLog.getLogsForTag("ShareStandIn").get(i).msg;
    }
}
