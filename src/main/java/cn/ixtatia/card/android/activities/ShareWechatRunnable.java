package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.common.ShareHelper;
import cn.ixtatia.card.mvp.cache.CurrentTempletHolder;

/**
 * Sends the local image to WeChat; false selects the non-moments target.
 */
class ShareWechatRunnable implements Runnable {
    final ShareResultCallback callback;
    ShareWechatRunnable(ShareResultCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        com.c.a.b_2.a(callback.activity, "works_share_count", null, 1);
        ShareHelper.getInstance().shareImageToWx(CurrentTempletHolder.getInstance().getTemplet().getLocalPath_location(), false);
    }
}
