/*
 * Drives CardRenderer's layer sequence on the thread that owns the handler. Each code from a
 * finished step logs a state and starts the next step, and codes 23 and 24 end the run by
 * notifying the listener.
 */
package cn.ixtatia.card.common;

import android.os.Handler;
import android.os.Message;

class RenderHandler extends Handler {

    final CardRenderer owner;

    RenderHandler(CardRenderer owner) {

        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each code starts the next layer; the order of the steps comes from the codes they send.
        super.handleMessage(msg);

        // Codes not listed here are ignored.
        switch (msg.what) {

            case 0:
                LogUtil.info(CardRenderer.class, "state : INIT_DONE");
                owner.drawBackground();
                break;

            case 17:
                LogUtil.info(CardRenderer.class, "state : BG_DONE");

                owner.drawMainImage();

                break;

            case 18:
                LogUtil.info(CardRenderer.class, "state : ELE_DONE");
                owner.drawBorder();
                break;

            case 19:
                LogUtil.info(CardRenderer.class, "state : BORDER_DONE");
                owner.drawTopSection();
                break;

            case 20:
                LogUtil.info(CardRenderer.class, "state : TOP_DONE");
                owner.drawFromSection();
                break;

            case 21:
                LogUtil.info(CardRenderer.class, "state : MID_DONE");
                owner.drawLogo();
                break;

            // Numeric order differs from step order here: 22 marks the FROM step done, and 21
            // marks the info step done.
            case 22:
                LogUtil.info(CardRenderer.class, "state : BOTTOM_DONE");
                owner.drawInfoImage();
                break;

            case 23:

                // An error only notifies the listener; release() runs only on code 24, so the
                // output bitmap stays allocated on this path.
                if (owner.listener != null) {

                    owner.listener.onError();
                }
                break;

            case 24:
                LogUtil.info(CardRenderer.class, "state : ALL_DONE");
                // Released before onAllDone, so the listener cannot use the renderer's bitmap,
                // which is already recycled by then.
                owner.release();
                if (owner.listener != null) {

                    owner.listener.onAllDone();
                }
                break;

        }

    }
}
