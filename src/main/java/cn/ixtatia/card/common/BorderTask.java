/*
 * Starts the border step. It fetches the template's border URL through the network pipeline, and
 * BorderImageCallback draws that image or a fallback and then advances the chain.
 */
package cn.ixtatia.card.common;

import cn.ixtatia.card.mvp.cache.TempletHolder;

class BorderTask implements Runnable {

    final CardRenderer owner;

    BorderTask(CardRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        String borderUrl = TempletHolder.getInstance().getTemplet().getImg_border_urlWithoutLogo();
        CardRenderer.loadRemoteImage(borderUrl, new BorderImageCallback(this));

    }


}
