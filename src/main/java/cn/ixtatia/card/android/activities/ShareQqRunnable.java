/*
 * Posted by ShareResultCallback once rendering is done; logs a works_share_count event and sends
 * the current templet's local image path to ShareHelper's QQ share, with the activity as context.
 */
package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.common.ShareHelper;
import cn.ixtatia.card.mvp.cache.TempletHolder;

import com.analytics.agent.EventAgent;

class ShareQqRunnable implements Runnable {
    final ShareResultCallback callback;
    ShareQqRunnable(ShareResultCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        EventAgent.onEvent(callback.activity, "works_share_count", null, 1);
        ShareHelper.getInstance().shareImageToQq(callback.activity, TempletHolder.getInstance().getTemplet().getLocalPath_location());
    }
}
