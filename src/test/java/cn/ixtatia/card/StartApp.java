package cn.ixtatia.card;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test (surefire's naming leaves it out): {@code mvn -B test -Dtest=StartApp}. With the server
 * stand-in running, it launches the manifest's launcher activity as the device would, lets the welcome screen's
 * 3 s pass, follows the activity it starts, writes a screenshot of each screen to target/screenshots/ and prints
 * the texts the home screen shows.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity welcome = launch(launch);
        screenshot(welcome, "1-welcome");
        // The paused main looper runs delayed posts only as its clock moves. 3 s covers the
        // welcome screen's delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The welcome screen only records the start, so launch() builds that activity by hand.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull("the welcome screen started nothing", next);
        Activity main = launch(next);
        // Any visible text on the home screen is taken as the sign that the feed has arrived.
        waitFor("the home feed", () -> texts(main.getWindow().getDecorView(), new StringBuilder()).length() > 0);
        // Two more seconds let image loads and animations settle before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screenshot(main, "2-main");
        System.out.println("Reached " + main.getClass().getSimpleName() + " (welcome finished: " + welcome.isFinishing()
                + "). It shows:\n" + texts(main.getWindow().getDecorView(), new StringBuilder()));
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so this works for whatever activity the
        // manifest or the welcome screen names.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume; visible() attaches the window, so the views get a
        // size and can be drawn.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // A hidden view's children are skipped with it.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Draws the window twice (Fresco fades images in on the first draw) into target/screenshots/name.png. */
    static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots on first use and leaves an existing directory alone.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
