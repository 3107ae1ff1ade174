/*
 * Handles the feedback screen's toolbar. Back pops the fragment back stack, and the action button
 * checks both fields before calling sendFeedBack.
 */
package cn.ixtatia.card.android.fragments;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import cn.ixtatia.card.android.widget.ToolbarBuilder;
import cn.ixtatia.card.common.CommonUtils;

class FeedBackActionListener extends ToolbarBuilder.ToolbarEventListener
{
    final FeedBackFragment fragment;

    FeedBackActionListener(FeedBackFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Popping the back stack needs the host to be an AppCompatActivity, as the cast requires.
     */
    @Override public void onBackClick()
    {
        ((AppCompatActivity) this.fragment.getActivity()).getSupportFragmentManager().popBackStack();
    }


    @Override public void onActionClick()
    {
        String feedBack = this.fragment.feedBackEdit.getText().toString();
        // The feedback text is not trimmed, so text made only of spaces counts as filled in.
        if(TextUtils.isEmpty(feedBack))
        {
            CommonUtils.showToast("请填写您的宝贵意见…", false);
        }
        else
        {
            // The contact is trimmed, so spaces alone count as empty and show the prompt toast.
            String contact = this.fragment.contactEdit.getText().toString()
                    .trim();
            // A contact is required; sendFeedBack reads it from contactEdit itself.
            if(TextUtils.isEmpty(contact))
            {
                CommonUtils.showToast("请填写您的联系方式…", false);
            }
            else
            {
                this.fragment.sendFeedBack(feedBack);
            }
        }
    }


    @Override public void onTitleClick()
    {

    }
}
