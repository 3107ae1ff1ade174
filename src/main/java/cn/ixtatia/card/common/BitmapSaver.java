package cn.ixtatia.card.common;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap as PNG (text images need their alpha), making the parent folders and replacing
 * a file already there. Called on worker threads.
 */
public class BitmapSaver {

    public static boolean save(Bitmap bitmap, String path, int quality) {

        File file = new File(path);
        // getParentFile is null for a bare file name, so path must include a folder.
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {

            out = new FileOutputStream(file);
            // PNG is lossless, so quality has no effect. Returns false when compress fails or
            // anything throws.
            return bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);

        } catch (Exception e) {

            LogUtil.info(BitmapSaver.class, e.toString());
            return false;

        } finally {

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.info(BitmapSaver.class, e.toString());
                }
            }
        }
    }
}
