/*
 * Follows one card from the editor's render, through the save and share screen, back to home.
 * openEditor loads a template of package 1 and waits for its text images. Tapping the toolbar
 * action renders the plain image and the logo variant, both 600x900, and starts the share screen.
 * On that screen the test runs through the location permission, a failed then a successful lookup,
 * a choice from the places list, three share buttons, removing the location, saving to the album
 * and going home. preview tells the plain image from the logo variant by the path it shows.
 * DeviceMediaStore records the scan request, and answerPermission and toolbarIcons are public
 * static so other tests can use them.
 */
package cn.ixtatia.card.android.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.database.Cursor;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtatia.card.AppTestCase;
import cn.ixtatia.card.R;
import cn.ixtatia.card.common.network.HxCardRequest;
import cn.ixtatia.card.common.network.MySubscriber;
import cn.ixtatia.card.mvp.beans.TempletBean;
import cn.ixtatia.card.mvp.beans.TempletListBean;
import cn.ixtatia.card.mvp.cache.TempletHolder;
import cn.ixtatia.card.mvp.cache2.CardPrefs;
import cn.ixtatia.card.mvp.cache2.TempletWorkList;

import com.baidu.location.LocationClient;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The editor renders the card and opens the save/share screen: location, shares, album, home. */
public class SaveAndShareActivityTest extends AppTestCase {

    @Test
    public void rendersThenSharesSavesAndGoesHome() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears earlier scans and registers the recorder under the "media" authority before
        // anything is saved.
        DeviceMediaStore.watch();
        MakeCardActivity make = openEditor(0);
        TempletBean card = TempletHolder.getInstance().getTemplet();
        // toolbarIcons lists back first, so index 1 is the action icon that starts the render.
        toolbarIcons(make).get(1).performClick();
        // The progress dialog is shown at once on the click while the render runs asynchronously.
        // Peeking keeps the started intent queued so it can be taken below.
        assertTrue(make.progressDialog.isShowing());
        waitFor("the render", () -> shadowOf(make).peekNextStartedActivity() != null);
        assertFalse(make.progressDialog.isShowing());
        Intent next = shadowOf(make).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), next.getComponent().getClassName());
        // Both the plain card and its logoRight variant are checked as 600x900 files on disk.
        for (String path : new String[] {card.getLocalPath(), card.getLocalPath_logoRight()}) {
            Bitmap bmp = BitmapFactory.decodeFile(path);
            assertEquals("600x900", bmp.getWidth() + "x" + bmp.getHeight());
        }

        ActivityController<SaveAndShareActivity> ctl = Robolectric.buildActivity(SaveAndShareActivity.class, next).setup();
        SaveAndShareActivity share = ctl.get();
        View add = share.findViewById(R.id.add_location);
        TextView label = share.findViewById(R.id.location);
        // Before a location is added, the preview shows the plain card and no _logo path.
        assertTrue(preview(share).contains(card.getLocalPath()) && !preview(share).contains("_logo"));
        // Asked for the location permission, granted; no fix yet: 定位失败.
        add.performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, answerPermission(share, true));
        waitFor("the location failure", () -> "定位失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed lookup leaves the add button unselected.
        assertFalse(add.isSelected());

        // A GPS fix is set as the last known location, and the geocoder shadow will answer with
        // one address. The label joins its locality and feature name with "·".
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality("北京");
        address.setFeatureName("故宫");
        address.setThoroughfare("长安街");
        shadowOf(LocationClient.geocoder(app)).setFromLocation(Arrays.asList(address));
        add.performClick();
        waitFor("the location", () -> label.getVisibility() == View.VISIBLE);
        assertEquals("北京·故宫", label.getText().toString());
        // Once a location is set, the preview switches to the logoRight image.
        assertTrue(preview(share).contains(card.getLocalPath_logoRight()));

        // other_info opens the "location" fragment, whose view exists only after the looper has
        // run the transaction.
        share.findViewById(R.id.other_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView places = share.getSupportFragmentManager().findFragmentByTag("location").getView()
                .findViewById(R.id.locations);
        // The unspecified measure and the explicit layout give each of the three places a view
        // holder.
        places.measure(0, 0);
        places.layout(0, 0, 1000, 1000);
        assertEquals(3, places.getAdapter().getItemCount());
        // Position 2 is the place built from the thoroughfare. Choosing it changes both the label
        // and the card's stored location.
        places.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("北京·长安街", label.getText().toString());
        assertEquals("北京·长安街", card.getLocation());

        ShadowLog.clear();
        // Each share runs asynchronously. Waiting for the log count to reach n after each click
        // keeps the three entries in click order. n is a separate final local so the lambda can
        // read it.
        int[] ids = {R.id.share_qq, R.id.share_wechat, R.id.share_pyq};
        for (int i = 0; i < ids.length; i++) {
            share.findViewById(ids[i]).performClick();
            int n = i + 1;
            waitFor("share " + n, () -> ShadowLog.getLogsForTag("ShareStandIn").size() == n);
        }
        List<String> shares = new ArrayList<>();
        // Everything from ", thumb" on is cut, so only the target, the image or bitmap size and
        // the type are compared. The first button shares the path with a "_location" suffix, and
        // the other two share a 600x900 bitmap.
        ShadowLog.getLogsForTag("ShareStandIn").forEach(l -> shares.add(l.msg.replaceAll(", thumb.*", "")));
        assertEquals(Arrays.asList("share to QQ: image " + card.getLocalPath() + "_location, type 1, app 贺卡",
                "share to WeChat session: bitmap 600x900", "share to WeChat timeline: bitmap 600x900"), shares);

        // Location removed, then saved to the album.
        add.performClick();
        assertEquals(View.GONE, label.getVisibility());
        assertEquals("", card.getLocation());
        assertFalse(preview(share).contains("_logo"));
        // The album save needs storage permissions, which are granted directly here instead of
        // through a dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        share.findViewById(R.id.share_local).performClick();
        waitFor("the album copy", () -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        File[] album = new File(Environment.getExternalStorageDirectory(), "花熊卡片").listFiles();
        assertEquals(1, album.length);
        // The album holds exactly one file, with the same length as the card's file.
        assertEquals(new File(card.getLocalPath()).length(), album[0].length());
        // The scan request reaches DeviceMediaStore.call with the album file's path as its
        // argument.
        waitFor("the media scan", () -> DeviceMediaStore.scanned.contains(album[0].getPath()));

        // On the share screen, icon 1 is the home action, which starts MainActivity.
        toolbarIcons(share).get(1).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        // Destroying the screen is what saves the work. The From name is stored after that, so
        // waiting for the name also covers the saved work.
        ctl.pause().stop().destroy();
        // The work goes to My works, then the From name is remembered.
        waitFor("the saved work", () -> "Lily".equals(CardPrefs.getMySetName()));
        assertEquals(1, TempletWorkList.getInstance().getWorkItems().size());
        assertEquals(card.getLocalPath(), TempletWorkList.getInstance().getWorkItems().get(0).getLeft().getLocalPath());
    }

    /**
     * The Fresco controller's toString includes the URI it shows, so callers match file paths as
     * substrings of it.
     */
    private static String preview(SaveAndShareActivity share) {
        return ((SimpleDraweeView) share.findViewById(R.id.card)).getController().toString();
    }

    /** Opens the editor with the given template of package 1, as the detail screen does, and waits for its texts. */
    static MakeCardActivity openEditor(int index) {
        // The one-element array lets the anonymous subscriber hand the chosen template out of its
        // callback.
        TempletBean[] got = new TempletBean[1];
        HxCardRequest.getTempletList(1, new MySubscriber<TempletListBean>() {
            @Override public void onNext(TempletListBean b) { got[0] = b.getList().get(index); }
        });
        waitFor("templates", () -> got[0] != null);
        MakeCardActivity make = Robolectric.buildActivity(MakeCardActivity.class,
                new Intent().putExtra("templet", got[0])).setup().get();
        TempletBean card = TempletHolder.getInstance().getTemplet();
        // The To, info and From texts are turned into images asynchronously, and their URLs are
        // set on the card only when ready.
        waitFor("text images", () -> card.getImg_to_url() != null && card.getImg_info_url() != null
                && card.getImg_from_url() != null);
        return make;
    }

    /** The device's media store: records the files it is asked to scan. */
    public static class DeviceMediaStore extends ContentProvider {
        public static final List<String> scanned = new CopyOnWriteArrayList<>();
        public static void watch() { scanned.clear(); Robolectric.setupContentProvider(DeviceMediaStore.class, "media"); }
        @Override public Bundle call(String method, String arg, Bundle extras) { scanned.add(arg); return new Bundle(); }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Answers the pending permission request as the system's dialog would; returns the first permission asked. */
    public static String answerPermission(Activity activity, boolean grant) {
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(names);
        }
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        return names[0];
    }

    /** The toolbar's clickable icons: back, then the action icon. */
    public static List<View> toolbarIcons(Activity activity) {
        List<View> icons = new ArrayList<>();
        collect(activity.findViewById(R.id.toolbar), icons);
        return icons;
    }

    private static void collect(View v, List<View> out) {
        if (v instanceof ImageView && v.hasOnClickListeners()) {
            out.add(v);
        }
        // The instanceof test sits in the loop condition, so a plain view ends the loop before any
        // cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
