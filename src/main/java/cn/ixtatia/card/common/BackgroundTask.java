/*
 * Fills the whole card canvas with the template's background color on a worker thread, then sends
 * code 17 so the handler starts the main-image step.
 */
package cn.ixtatia.card.common;

import android.graphics.Color;

import cn.ixtatia.card.mvp.cache.TempletHolder;

class BackgroundTask implements Runnable {

    final CardRenderer owner;

    BackgroundTask(CardRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        int defColor = CommonUtils.getAppResources().getColor(android.R.color.white);
        int color;
        try {

            // Color.parseColor throws on a null or malformed color string, and any such failure
            // falls back to white.
            color = Color.parseColor(TempletHolder.getInstance().getTemplet().getBgcolor());

        } catch (Exception e) {

            color = defColor;
        }
        owner.canvas.drawColor(color);
        owner.handler.sendEmptyMessage(17);
    }
}
