/*
 * Drives the welcome screen on Robolectric's paused main looper. The logo view starts hidden.
 * After 2.9 s nothing has started yet and the screen is still open. After 100 ms more, so 3 s in
 * all, the screen must have started the home screen with FLAG_ACTIVITY_CLEAR_TOP and must be
 * finishing. The home screen is then built from that very intent to check that it shows its list
 * and its navigation.
 */
package cn.ixtatia.card.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.ixtatia.card.AppTestCase;
import cn.ixtatia.card.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The logo screen opens the home screen after 3 s and closes. */
public class WelcomeActivityTest extends AppTestCase {

    @Test
    public void opensMainAfterThreeSeconds() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals(View.GONE, welcome.findViewById(R.id.shoufa_logo).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        assertFalse(welcome.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Masking with the flag checks only that CLEAR_TOP is set; any other flags on the intent
        // do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(welcome.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.templet_pkg_lsit));
        assertTrue(main.findViewById(R.id.nav_list).isShown());
    }
}
