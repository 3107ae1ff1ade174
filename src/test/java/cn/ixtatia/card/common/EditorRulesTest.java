/*
 * Renders text images through CardImageGenerator and checks their file names, sizes, transparency
 * and ink alpha for each text type. It also checks where the colour list comes from while the
 * server is stopped. render blocks on the generator's path callback; ink scans every pixel for the
 * highest alpha.
 */
package cn.ixtatia.card.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import cn.ixtatia.card.AppTestCase;
import cn.ixtatia.card.mvp.beans.ColorBean;
import cn.ixtatia.card.mvp.cache.ColorListPresenter;
import cn.ixtatia.card.mvp.cache.DataCallback;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The rules the editor's tools rest on: the local text images and the colour list without the server. */
public class EditorRulesTest extends AppTestCase {

    private static String render(String text, int type, String style) {
        String[] made = new String[1];
        // The callback only stores the path; the one-element array lets the lambda write it.
        new CardImageGenerator(text, type, style, path -> made[0] = path).generateAsync();
        waitFor("the text image", () -> made[0] != null);
        return made[0];
    }

    /** Alpha of the most opaque pixel: the text, drawn at 204. */
    private static int ink(Bitmap b) {
        int max = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                max = Math.max(max, Color.alpha(b.getPixel(x, y)));
            }
        }
        return max;
    }

    @Test
    public void localPlansDrawTheTextIntoFiles() {
        for (int type = 1; type <= 3; type++) {
            String name = render("To：Lily", type, "3");
            // The name ends in _type_style, here _1_3 to _3_3.
            assertTrue(name.endsWith("_" + type + "_3"));
            Bitmap line = BitmapFactory.decodeFile(name);
            // The corner is fully transparent; only the text carries alpha.
            assertEquals(0, Color.alpha(line.getPixel(0, 0)));
            assertEquals(204, ink(line));
            Bitmap three = BitmapFactory.decodeFile(render("Happy\nNew Year\nto you", type, "3"));
            // Three lines must make the image more than twice as tall as a single line.
            assertTrue(three.getHeight() > 2 * line.getHeight());
            // The message is fitted into the middle box: 440×200 with both name lines, 440×260 otherwise.
            Bitmap small = BitmapFactory.decodeFile(render("Happy\nNew Year\nto you", type, "0"));
            assertEquals(440, small.getWidth());
            assertEquals(200, small.getHeight());
            // Above 150 means the fitted text is still drawn after being fitted into the box.
            assertTrue(ink(small) > 150);
            Bitmap big = BitmapFactory.decodeFile(render("Happy\nNew Year\nto you", type, "1"));
            assertEquals(260, big.getHeight());
        }
        // The same text again is the same file.
        assertEquals(render("To：Lily", 1, "3"), render("To：Lily", 1, "3"));
        // A message of only a line break is an empty box.
        assertEquals(0, ink(BitmapFactory.decodeFile(render("\n", 1, "0"))));
    }

    @Test
    public void withoutTheServerColorsComeFromTheCacheElseBuiltIn() {
        List<List<ColorBean>> got = new ArrayList<>();
        int[] errors = {0};
        ColorListPresenter colors = ColorListPresenter.getInstance(new DataCallback<List<ColorBean>>() {
            public void onSuccess(List<ColorBean> list) {
                got.add(list);
            }

            public void onError() {
                errors[0]++;
            }
        });
        server.stop();
        // With the server stopped and nothing cached, refresh delivers the 26 built-in colours at
        // once and then reports the failed request.
        colors.refresh();
        assertEquals(26, got.get(0).size());
        assertEquals("#f8e4e2", got.get(0).get(0).getColorv());
        waitFor("the failed request", () -> errors[0] == 1);

        // subList(8, 10) caches built-in colours 8 and 9, so the next refresh starts with colour
        // 8, #f7bdb9, instead of the built-in list.
        CardPrefs.setColors(got.get(0).subList(8, 10));
        colors.refresh();
        assertEquals("#f7bdb9", got.get(1).get(0).getColorv());
        waitFor("the failed request", () -> errors[0] == 2);
        // Exactly two successes, so a failed request adds no list.
        assertEquals(2, got.size());
    }
}
