/*
 * Hands the loaded bottom image, whether from a file or an in-memory bitmap, to the owner of
 * BottomSectionTask for drawing. A failed load instead posts 23, the same message the other image
 * loaders post on failure.
 */
package cn.ixtatia.card.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

class BottomImageCallback implements CardRenderer.ImageLoadCallback {

    final BottomSectionTask owner;

    BottomImageCallback(BottomSectionTask owner) {
        this.owner = owner;
    }

    @Override
    public void onFileLoaded(File file) {

        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        owner.owner.drawBottomImage(bitmap);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        owner.owner.drawBottomImage(bitmap);
    }

    @Override
    public void onLoadFailed(String errorMsg) {

        owner.owner.handler.sendEmptyMessage(23);
    }
}
