package cn.ixtatia.card;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cardserver.CardServer;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: the server stand-in on a free port (reached through the proxy setting), the app's
 * singletons made anew for each test (Robolectric keeps static state between tests), and Fresco shut down after.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Names are relative to cn.ixtatia.card. Each class listed has its static reference fields
     * cleared before every test.
     */
    private static final String[] SINGLETONS = {
        "common.LocationHelper", "common.ShareHelper", "mvp.cache.FontPlanPresenter", "mvp.cache.TempletPkgListLoader",
        "mvp.cache.TempletHolder", "mvp.cache.AdListPresenter", "mvp.cache.ColorListPresenter",
        "mvp.cache.TempletPkgByTypeLoader", "mvp.cache.TempletPkgPresenter", "mvp.cache.TempletPkgTypeLoader",
        "mvp.cache.TempletListLoader", "mvp.cache.ActionCounter", "mvp.cache2.TempletWorkList",
        "mvp.cache2.ScreenAdapter", "mvp.cache2.CardPrefs"};

    protected CardServer server;

    @Before
    public void startServer() throws Exception {
        for (String name : SINGLETONS) {
            for (Field field : Class.forName("cn.ixtatia.card." + name).getDeclaredFields()) {
                // Finals cannot be set this way and primitives cannot hold null, so only static,
                // non-final object fields are cleared.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        server = CardServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
        // Fresco keeps its pipeline in static state, so it is shut down for the next test's app to
        // set up again.
        Fresco.shutDown();
    }

    /** Runs the main looper, where the app's network answers arrive, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // A 15 s budget. The condition is checked before each idle, so one that already holds
        // never waits.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets network threads post their answers to the main looper
                // between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
