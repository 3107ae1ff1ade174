/*
 * Handles the result of loading a text image for one of MakeCardActivity's three text slots,
 * storing its id in the shared templet held by TempletHolder and showing it in that slot's image
 * view. On error it rechecks connectivity; when the network is gone and the templet's fontid is
 * not already -3, it shows a toast, sets fontid to -3 and re-applies the top, middle and bottom
 * texts so they are drawn again.
 */
package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.common.network.MySubscriber;
import cn.ixtatia.card.mvp.beans.TextImageBean;
import cn.ixtatia.card.mvp.cache.TempletHolder;

class ImageLoadSubscriber extends MySubscriber<TextImageBean> {
    final MakeCardActivity activity;
    /**
     * Slot this result belongs to, matched against MakeCardActivity's TEXT_TYPE_TOP, TEXT_TYPE_MID
     * and TEXT_TYPE_BOTTOM.
     */
    final int imageIndex;

    ImageLoadSubscriber(MakeCardActivity activity, int index) {
        this.activity = activity;
        this.imageIndex = index;
    }

    @Override
    public void onNext(TextImageBean result) {
        applyImage(result);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.networkOk = CommonUtils.isNetworkConnected(activity);
        // The fontid test makes the fallback run once: after fontid becomes -3, later errors skip
        // the toast and the three re-applies.
        if(!activity.networkOk && TempletHolder.getInstance().getTemplet().getFontid() != -3) {
            CommonUtils.showToast("没网了，已取消在线字体", false);
            TempletHolder.getInstance().getTemplet().setFontid(-3);
            activity.applyText(MakeCardActivity.TEXT_TYPE_TOP, TempletHolder.getInstance().getTemplet().getTo_text());
            activity.applyText(MakeCardActivity.TEXT_TYPE_MID, TempletHolder.getInstance().getTemplet().getInfo());
            activity.applyText(MakeCardActivity.TEXT_TYPE_BOTTOM, TempletHolder.getInstance().getTemplet().getFrom_text());
        }
    }

    /**
     * An index matching none of the three slots updates neither the templet nor any view.
     */
    public void applyImage(TextImageBean bean) {
        super.onNext(bean);
        switch (imageIndex) {
            case MakeCardActivity.TEXT_TYPE_TOP:
                // The same bean id is stored as the slot's image URL and passed straight to the
                // view as its image URI.
                TempletHolder.getInstance().getTemplet().setImg_to_url(bean.getId());
                activity.topTextImage.setImageURI(bean.getId());
                break;
            case MakeCardActivity.TEXT_TYPE_MID:
                TempletHolder.getInstance().getTemplet().setImg_info_url(bean.getId());
                activity.midTextImage.setImageURI(bean.getId());
                break;
            case MakeCardActivity.TEXT_TYPE_BOTTOM:
                TempletHolder.getInstance().getTemplet().setImg_from_url(bean.getId());
                activity.bottomTextImage.setImageURI(bean.getId());
                break;
        }

    }
}
