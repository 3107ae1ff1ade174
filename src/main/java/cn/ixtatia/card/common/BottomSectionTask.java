/*
 * Lays out the FROM line below the info area. Without a FROM section it only adjusts the info box
 * and sends 22; otherwise it draws the FROM image, either fetched or as a blank 20x20 bitmap.
 */
package cn.ixtatia.card.common;

import android.graphics.Bitmap;

import cn.ixtatia.card.mvp.cache.TempletHolder;

class BottomSectionTask implements Runnable {

    final CardRenderer owner;

    BottomSectionTask(CardRenderer owner) {
        this.owner = owner;

    }

    @Override
    public void run() {

        if (!TempletHolder.getInstance().getTemplet().isHasBottom() || CommonUtils.isStringEmpty(TempletHolder.getInstance().getTemplet().getImg_from_url())) {

            if (TempletHolder.getInstance().getTemplet().getUord() == 0) {

                // infoTop is still 76 only when TopTask found no TO section, so the box drops 30px
                // to 106. With a TO line drawn it stays at 136. Layout 1 does the same, moving 438
                // to 468.
                if (owner.infoTop == 76) {
                    owner.infoTop = 106;
                }

            } else {
                if (owner.infoTop == 438) {
                    owner.infoTop = 468;
                }
            }
            owner.infoHeight = 260;
            owner.handler.sendEmptyMessage(22);
        } else {

            if (!CommonUtils.isStringEmpty(TempletHolder.getInstance().getTemplet().getFrom_text())) {

                CardRenderer.loadRemoteImage(TempletHolder.getInstance().getTemplet().getImg_from_url(), new BottomImageCallback(this));

            } else {
                // With no FROM text a transparent 20x20 bitmap is drawn instead. It scales to a
                // 40x40 rect from x 480 to 520, and drawBottomImage still sends 22.
                Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
                owner.drawBottomImage(bitmap);
                CommonUtils.recycleBitmap(bitmap);
            }
        }

    }

}
