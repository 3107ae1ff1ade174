/*
 * Draws the selected large image over the whole 600x900 card and sends 18 so the border comes
 * next. Unlike the border step, a failed or undecodable image sends 23, which ends rendering with
 * an error.
 */
package cn.ixtatia.card.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import java.io.File;

class Image720Callback implements CardRenderer.ImageLoadCallback {

    final Image720Task owner;

    Image720Callback(Image720Task owner) {
        this.owner = owner;
    }

    @Override
    public void onFileLoaded(File file) {

        Bitmap image = BitmapFactory.decodeFile(file.getAbsolutePath());
        // decodeFile returns null for unreadable or non-image files, and that case is handled as a
        // load failure.
        if (image == null) {
            onLoadFailed("图片下载失败！");
            return;
        }
        RectF rect = new RectF(0, 0, 600, 900);
        owner.owner.canvas.drawBitmap(image, null, rect, owner.owner.paint);
        CommonUtils.recycleBitmap(image);
        owner.owner.handler.sendEmptyMessage(18);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {

        RectF rect = new RectF(0, 0, 600, 900);
        owner.owner.canvas.drawBitmap(bitmap, null, rect, owner.owner.paint);
        owner.owner.handler.sendEmptyMessage(18);
    }

    @Override
    public void onLoadFailed(String errorMsg) {


        owner.owner.handler.sendEmptyMessage(23);
    }
}
