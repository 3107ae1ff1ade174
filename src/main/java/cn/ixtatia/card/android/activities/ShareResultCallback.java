/*
 * Render listener for SaveAndShareActivity that performs the action chosen by the tapped button
 * once the card has finished rendering. The three share choices are counted in ActionCounter here
 * and then run as Runnables posted with runOnUiThread; local save is posted the same way but
 * counted inside SaveLocalRunnable. A failed render clears the activity's shareStarted flag and
 * shows a retry toast.
 */
package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.R;
import cn.ixtatia.card.common.CardRenderer;
import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.mvp.cache.ActionCounter;

class ShareResultCallback implements CardRenderer.RenderListener {

    final SaveAndShareActivity activity;
    /**
     * A view id; only share_qq, share_wechat, share_pyq and share_local do anything, any other id
     * makes onAllDone a no-op.
     */
    final int shareType;

    ShareResultCallback(SaveAndShareActivity activity, int shareType) {
        this.activity = activity;
        this.shareType = shareType;
    }

    @Override
    public void onAllDone() {
        switch (shareType) {
            case R.id.share_qq:
                ActionCounter.getInstance().recordQqShare();
                activity.runOnUiThread(new ShareQqRunnable(this));
                break;
            case R.id.share_wechat:
                ActionCounter.getInstance().recordWechatShare();
                activity.runOnUiThread(new ShareWechatRunnable(this));
                break;
            case R.id.share_pyq:
                ActionCounter.getInstance().recordMomentsShare();
                activity.runOnUiThread(new SharePyqRunnable(this));
                break;
            case R.id.share_local:
                activity.runOnUiThread(new SaveLocalRunnable(this));
                break;
        }
    }

    /**
     * Clears shareStarted, so a failed render is not kept in My works when the screen closes.
     */
    @Override
    public void onError() {
        activity.shareStarted = false;
        CommonUtils.showToast("生成失败请重试！", false);
    }
}
