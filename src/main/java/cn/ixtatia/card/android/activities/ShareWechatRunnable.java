/*
 * Posted by ShareResultCallback once rendering is done; logs a works_share_count event and sends
 * the templet's local image path to ShareHelper's WeChat share with false, where SharePyqRunnable
 * passes true.
 */
package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.common.ShareHelper;
import cn.ixtatia.card.mvp.cache.TempletHolder;

import com.analytics.agent.EventAgent;

class ShareWechatRunnable implements Runnable {
    final ShareResultCallback callback;
    ShareWechatRunnable(ShareResultCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        EventAgent.onEvent(callback.activity, "works_share_count", null, 1);
        ShareHelper.getInstance().shareImageToWx(TempletHolder.getInstance().getTemplet().getLocalPath_location(), false);
    }
}
