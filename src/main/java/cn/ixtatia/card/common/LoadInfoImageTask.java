package cn.ixtatia.card.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import cn.ixtatia.card.mvp.cache.TempletHolder;

import java.io.File;

/**
 * Draws the info (mid) text image into the mid box, x 80 to 520, from infoTop down by infoHeight
 * (left by TopTask, drawTopImage and BottomSectionTask), then posts 21.
 */
class LoadInfoImageTask implements Runnable, CardRenderer.ImageLoadCallback {

    final CardRenderer owner;

    LoadInfoImageTask(CardRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        String url = TempletHolder.getInstance().getTemplet().getImg_info_url();
        // Without an info image this step is skipped, going straight to 21.
        if (CommonUtils.isStringEmpty(url)) {
            owner.handler.sendEmptyMessage(21);
        } else {
            CardRenderer.loadRemoteImage(url, this);
        }
    }

    @Override
    public void onFileLoaded(File file) {
        onBitmapLoaded(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {

        // The box is 440 wide. For example, infoTop 300 and infoHeight 120 give 80,300 to 520,420,
        // and the bitmap is scaled to fill it.
        RectF rect = new RectF(80, owner.infoTop, 520, owner.infoTop + owner.infoHeight);
        owner.canvas.drawBitmap(bitmap, null, rect, owner.paint);
        // 21 is posted both after drawing and on the empty-url path, so the next step runs either
        // way.
        owner.handler.sendEmptyMessage(21);
    }

    @Override
    public void onLoadFailed(String errorMsg) {

        owner.handler.sendEmptyMessage(23);
    }
}
