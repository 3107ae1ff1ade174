/*
 * Prepares the final card image on a worker thread. Without a location, the rendered file itself
 * becomes localPath_location. With a location, the text is drawn onto a copy of the logo image and
 * saved as localPath plus _location. In both cases the listener gets onAllDone on this worker
 * thread, and saveCard runs afterwards only when needSave is set.
 */
package cn.ixtatia.card.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import cn.ixtatia.card.R;
import cn.ixtatia.card.mvp.cache.TempletHolder;

/**
 * 保存位置的异步任务
 */
class SaveLocationTask implements Runnable {

    final CardSaver owner;
    final boolean needSave;
    final boolean clearCard;

    SaveLocationTask(CardSaver owner, boolean needSave, boolean clearCard) {
        this.owner = owner;
        this.needSave = needSave;
        this.clearCard = clearCard;
    }

    @Override
    public void run() {

        if(CommonUtils.isStringEmpty(TempletHolder.getInstance().getTemplet().getLocation())){
            // 如果不需要加位置，那么这个路径下的图就是预览图

            TempletHolder.getInstance().getTemplet().setLocalPath_location(TempletHolder.getInstance().getTemplet().getLocalPath());
            if (owner.listener != null) {
                owner.listener.onAllDone();
            }
            if (needSave) {
                owner.saveCard(clearCard);
            }
        }else{

            TempletHolder.getInstance().getTemplet().setLocalPath_location(TempletHolder.getInstance().getTemplet().getLocalPath() + "_location");
            // BitmapFactory returns an immutable bitmap and Canvas needs a mutable one, so the
            // decoded image is copied as a mutable ARGB_8888 bitmap.
            owner.bitmap = BitmapFactory.decodeFile(TempletHolder.getInstance().getTemplet().getLocalPath_logoRight()).copy(Bitmap.Config.ARGB_8888, true);
            owner.canvas = new Canvas(owner.bitmap);

            owner.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            owner.paint.setTextSize(22f);
            owner.paint.setColor(CommonUtils.getAppResources().getColor(R.color.color_bebebe));
            owner.paint.setTypeface(FontUtil.getTitleTypeface());

            // The text starts at x 16 with its baseline at y 868, near the bottom-left of a
            // 900px-high image.
            owner.canvas.drawText(TempletHolder.getInstance().getTemplet().getLocation(), 16, 868, owner.paint);
            // Saved under the _location path set above; saveCard later turns that path into
            // localPath.
            BitmapSaver.save(owner.bitmap, TempletHolder.getInstance().getTemplet().getLocalPath_location() ,100);
            CommonUtils.recycleBitmap(owner.bitmap);
            owner.canvas = null;
            // onAllDone comes before saveCard, so the listener sees the template paths before
            // saveCard rewrites them.
            if (owner.listener != null) {
                owner.listener.onAllDone();
            }
            if (needSave) {
                owner.saveCard(clearCard);
            }
        }
    }
}
