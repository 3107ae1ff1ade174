/*
 * Reports the result of sending feedback. Success shows a toast and empties both input fields,
 * while an error gets only the base handling and leaves the typed text in place.
 */
package cn.ixtatia.card.android.fragments;

import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.common.network.MySubscriber;
import cn.ixtatia.card.mvp.beans.BaseResponse;

class FeedBackSubscriber extends MySubscriber<BaseResponse>
{
    final FeedBackFragment fragment;

    FeedBackSubscriber(FeedBackFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override public void onNext(BaseResponse baseResponse)
    {
        handleResponse(baseResponse);
    }

    @Override public void onError(Throwable e)
    {
        super.onError(e);
    }


    public void handleResponse(BaseResponse baseResponse)
    {
        super.onNext(baseResponse);
        CommonUtils.showToast("提交成功", false);
        this.fragment.contactEdit.setText("");
        this.fragment.feedBackEdit.setText("");
    }
}
