/*
 * Starts the main-image step. With no large-image URL it sends 18 at once, so only the background
 * color lies under the border; otherwise Image720Callback fetches and draws the image.
 */
package cn.ixtatia.card.common;

import cn.ixtatia.card.mvp.cache.TempletHolder;

/**
 * 绘制精选的大图过程
 */
class Image720Task implements Runnable {

    final CardRenderer owner;

    Image720Task(CardRenderer owner) {
        this.owner = owner;
    }


    @Override
    public void run() {

        String imageUrl = TempletHolder.getInstance().getTemplet().get720ImageUrl();
        if (CommonUtils.isStringEmpty(imageUrl)) {
            owner.handler.sendEmptyMessage(18);
        } else {

            // 使用Fresco库
            CardRenderer.loadRemoteImage(imageUrl, new Image720Callback(this));

        }

    }

}
