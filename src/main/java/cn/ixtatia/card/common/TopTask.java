/*
 * Starts the TO step. It decides whether a TO line is drawn, and it sets the info box position for
 * the case without one.
 */
package cn.ixtatia.card.common;

import android.graphics.Bitmap;

import cn.ixtatia.card.mvp.cache.TempletHolder;

class TopTask implements Runnable {

    final CardRenderer owner;

    TopTask(CardRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // With no TO section, the info box gets height 260 and top 76, or top 438 for the other
        // layout, and drawing moves on.
        if (!TempletHolder.getInstance().getTemplet().isHasTop() || CommonUtils.isStringEmpty(TempletHolder.getInstance().getTemplet().getImg_to_url())) {


            if (TempletHolder.getInstance().getTemplet().getUord() == 0) {

                owner.infoHeight = 260;
                owner.infoTop = 76;

            } else {
                owner.infoHeight = 260;
                owner.infoTop = 438;
            }

            owner.handler.sendEmptyMessage(20);

        } else {

            // When there is a TO image URL but no TO text, a blank bitmap is drawn instead of
            // fetching the image.
            if (!CommonUtils.isStringEmpty(TempletHolder.getInstance().getTemplet().getTo_text())) {

                CardRenderer.loadRemoteImage(TempletHolder.getInstance().getTemplet().getImg_to_url(), new TopImageCallback(this));

            } else {
                // The transparent 20x20 bitmap gets scale 0.5 and a 40x40 rect from x 80 to 120.
                // drawTopImage still moves infoTop to 136 or 498 and sends 20, and the bitmap is
                // recycled only after it has been drawn.
                Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
                owner.drawTopImage(bitmap);
                CommonUtils.recycleBitmap(bitmap);
            }
        }

    }

}
