/*
 * Passes a loaded TO image to drawTopImage, which scales, places and draws it and then sends 20. A
 * failed load sends 23 and stops rendering.
 */
package cn.ixtatia.card.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

class TopImageCallback implements CardRenderer.ImageLoadCallback {

    final TopTask owner;

    TopImageCallback(TopTask owner) {
        this.owner = owner;
    }

    @Override
    public void onFileLoaded(File file) {

        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        owner.owner.drawTopImage(bitmap);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        owner.owner.drawTopImage(bitmap);
    }

    @Override
    public void onLoadFailed(String errorMsg) {

        owner.owner.handler.sendEmptyMessage(23);
    }
}
