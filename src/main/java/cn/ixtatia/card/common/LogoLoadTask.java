package cn.ixtatia.card.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import cn.ixtatia.card.mvp.cache.TempletHolder;

import java.io.File;

/**
 * Draws the watermark logo, 30px high at the bottom, and writes the card twice: with the logo at
 * the right to localPath_logoRight (the left is kept for the location text), and with it centred
 * to localPath. Then posts 24.
 */
class LogoLoadTask implements Runnable, CardRenderer.ImageLoadCallback {

    static final String LOGO_URL = "http://img3.cards.example/card/shuiyinlogo.png";

    final CardRenderer owner;

    LogoLoadTask(CardRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        CardRenderer.loadRemoteImage(LOGO_URL, this);
    }

    @Override
    public void onFileLoaded(File file) {
        onBitmapLoaded(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    @Override
    public void onBitmapLoaded(Bitmap logo) {

        // The width keeps the logo's aspect ratio at a height of 30. For example, a 200x60 logo
        // becomes 100 wide.
        float width = logo.getWidth() * 30f / logo.getHeight();

        // The right-hand copy is taken before the centred logo goes onto the card itself.
        Bitmap right = owner.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The right edge is at x 584 and the rows run from 846 to 876. The copy is recycled once
        // it is saved.
        new Canvas(right).drawBitmap(logo, null, new RectF(584 - width, 846, 584, 876), owner.paint);
        BitmapSaver.save(right, TempletHolder.getInstance().getTemplet().getLocalPath_logoRight(), 100);
        CommonUtils.recycleBitmap(right);

        // Centred on x 300, so a width of 100 spans 250 to 350.
        owner.canvas.drawBitmap(logo, null, new RectF(300 - width / 2, 846, 300 + width / 2, 876), owner.paint);
        BitmapSaver.save(owner.bitmap, TempletHolder.getInstance().getTemplet().getLocalPath(), 100);
        // 24 is posted only after both files are written.
        owner.handler.sendEmptyMessage(24);
    }

    @Override
    public void onLoadFailed(String errorMsg) {

        owner.handler.sendEmptyMessage(23);
    }
}
