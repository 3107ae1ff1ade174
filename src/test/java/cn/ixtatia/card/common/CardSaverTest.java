/*
 * Saves a 600×900 white card and logo through CardSaver and checks the location overlay file.
 * Without a location, the location path falls back to the card's own path and no _location file is
 * written. With one set, a _location file appears with ink in a strip near the bottom left, while
 * the bottom middle stays white.
 */
package cn.ixtatia.card.common;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import cn.ixtatia.card.AppTestCase;
import cn.ixtatia.card.mvp.beans.TempletBean;
import cn.ixtatia.card.mvp.cache.TempletHolder;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** SaveLocationTask (CardSaver.saveAsync): the location is drawn at the bottom left only when one is set. */
public class CardSaverTest extends AppTestCase {

    @Test
    public void drawsTheLocationOnlyWhenSet() {
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "card").getPath();
        Bitmap white = Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        BitmapSaver.save(white, path, 100);
        BitmapSaver.save(white, path + "_logo", 100);
        TempletBean card = new TempletBean();
        card.setLocalPath(path);
        card.setLocalPath_logoRight(path + "_logo");
        TempletHolder.getInstance().setTemplet(card);

        save();
        assertEquals(path, card.getLocalPath_location());
        assertFalse(new File(path + "_location").exists());

        card.setLocation("北京·故宫");
        save();
        assertEquals(path + "_location", card.getLocalPath_location());
        Bitmap drawn = BitmapFactory.decodeFile(path + "_location");
        int inked = 0;
        // The box spans x 16–149 and y 846–871, 26 rows near the bottom of the 900 px image; more
        // than 50 non-white pixels there means text was drawn.
        for (int x = 16; x < 150; x++) {
            for (int y = 846; y < 872; y++) {
                inked += drawn.getPixel(x, y) != Color.WHITE ? 1 : 0;
            }
        }
        assertTrue(inked > 50);
        assertEquals(Color.WHITE, drawn.getPixel(300, 860));
    }

    private static void save() {
        // A one-element array lets the anonymous listener set the flag. onError does nothing, so a
        // failed save leaves done false and the wait never sees it finish.
        boolean[] done = new boolean[1];
        new CardSaver(new CardRenderer.RenderListener() {
            @Override public void onAllDone() { done[0] = true; }
            @Override public void onError() { }
        }).saveAsync(false, false);
        waitFor("the save", () -> done[0]);
    }
}
