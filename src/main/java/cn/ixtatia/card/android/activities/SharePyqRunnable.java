package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.common.ShareHelper;
import cn.ixtatia.card.mvp.cache.CurrentTempletHolder;

/**
 * Sends the local image to WeChat moments; true selects the moments target.
 */
class SharePyqRunnable implements Runnable {
    final ShareResultCallback callback;
    SharePyqRunnable(ShareResultCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        com.c.a.b_2.a(callback.activity, "works_share_count", null, 1);
        ShareHelper.getInstance().shareImageToWx(CurrentTempletHolder.getInstance().getTemplet().getLocalPath_location(), true);
    }
}
