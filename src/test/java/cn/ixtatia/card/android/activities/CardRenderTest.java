/*
 * Runs the editor's render three times. First it checks the logo placement in both output files by
 * sampling pixels. Next it points the border at a missing image and expects a pixel from the
 * bundled biankuang drawable instead. Last, with the server stopped, it expects the failure toast,
 * the progress dialog closed and no next screen.
 */
package cn.ixtatia.card.android.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.ixtatia.card.AppTestCase;
import cn.ixtatia.card.R;
import cn.ixtatia.card.mvp.beans.TempletBean;
import cn.ixtatia.card.mvp.cache.TempletHolder;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The render chain behind the editor's save/share button: both card files, the border fallback, code 23. */
public class CardRenderTest extends AppTestCase {

    @Test
    public void writesBothFilesFallsBackToBiankuangAndReportsFailure() {
        MakeCardActivity make = SaveAndShareActivityTest.openEditor(1);
        TempletBean card = TempletHolder.getInstance().getTemplet();
        render(make);
        // Both the b/2_n.png image and the watermark logo must have been fetched from the server.
        assertTrue(server.requests().containsAll(java.util.Arrays.asList("/card/b/2_n.png", "/card/shuiyinlogo.png")));
        // The watermark logo: centred in localPath, at the right in localPath_logoRight.
        Bitmap centre = BitmapFactory.decodeFile(card.getLocalPath());
        Bitmap right = BitmapFactory.decodeFile(card.getLocalPath_logoRight());
        // Point 300,850 lies inside the centred logo box (y 846 to 876); point 5,450 near the left
        // edge serves as the border sample.
        int logo = centre.getPixel(300, 850), border = centre.getPixel(5, 450);
        // Point 575,850 falls inside the right box, 584 - width to 584, for any logo at least 9px
        // wide at 30px high, so only the right-hand copy shows the logo there.
        assertEquals(logo, right.getPixel(575, 850));
        assertNotEquals(logo, centre.getPixel(575, 850));
        assertNotEquals(logo, right.getPixel(300, 850));

        // The server does not serve this image, so the border load takes the fallback path.
        card.setImg_border_url("http://img3.cards.example/card/b/none.png");
        render(make);
        Bitmap biankuang = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.biankuang);
        int fallback = BitmapFactory.decodeFile(card.getLocalPath()).getPixel(5, 450);
        assertEquals(biankuang.getPixel(5, 450), fallback);
        assertNotEquals(border, fallback);

        // Clearing Fresco's memory and disk caches stops the next render from being served from
        // cache, so it has to fail.
        server.stop();
        Fresco.getImagePipeline().clearCaches();
        SaveAndShareActivityTest.toolbarIcons(make).get(1).performClick();
        waitFor("the failure", () -> "生成失败请重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(make.progressDialog.isShowing());
        assertNull(shadowOf(make).getNextStartedActivity());
    }

    /**
     * The second toolbar icon starts the render. The screen it starts marks the end, and
     * getNextStartedActivity consumes that start, so each call waits for a new one and the last
     * assertNull sees none.
     */
    private static void render(MakeCardActivity make) {
        SaveAndShareActivityTest.toolbarIcons(make).get(1).performClick();
        waitFor("the render", () -> shadowOf(make).getNextStartedActivity() != null);
    }
}
