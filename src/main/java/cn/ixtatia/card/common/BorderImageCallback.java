/*
 * Draws the template's border image over the whole 600x900 card, then sends code 19 so the TO
 * section is drawn next. The chain goes on whatever the outcome, because a failed load falls back
 * to a bundled border drawable.
 */
package cn.ixtatia.card.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import cn.ixtatia.card.R;

import java.io.File;

class BorderImageCallback implements CardRenderer.ImageLoadCallback {

    final BorderTask owner;

    BorderImageCallback(BorderTask owner) {
        this.owner = owner;
    }

    @Override
    public void onFileLoaded(File file) {

        Bitmap biankuang = BitmapFactory.decodeFile(file.getAbsolutePath());
        RectF rect = new RectF(0, 0, 600, 900);
        owner.owner.canvas.drawBitmap(biankuang, null, rect, owner.owner.paint);
        // This decoded bitmap is owned here, so it is recycled once it has been drawn onto the
        // card.
        CommonUtils.recycleBitmap(biankuang);
        owner.owner.handler.sendEmptyMessage(19);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {

        RectF rect = new RectF(0, 0, 600, 900);
        // Drawn at once because the pipeline's bitmap is only valid during the callback; it is not
        // recycled here.
        owner.owner.canvas.drawBitmap(bitmap, null, rect, owner.owner.paint);
        owner.owner.handler.sendEmptyMessage(19);
    }

    @Override
    public void onLoadFailed(String errorMsg) {

        Bitmap biankuang = BitmapFactory.decodeResource(CommonUtils.getAppResources(), R.drawable.biankuang);
        RectF rect = new RectF(0, 0, 600, 900);
        owner.owner.canvas.drawBitmap(biankuang, null, rect, owner.owner.paint);
        CommonUtils.recycleBitmap(biankuang);
        owner.owner.handler.sendEmptyMessage(19);
    }
}
