/*
 * Reads the typed text and, when it is non-empty and differs from the original, passes it with the
 * text type to the fragment's listener before closing the fragment.
 */
package cn.ixtatia.card.android.fragments;

import android.view.View;

import cn.ixtatia.card.common.CommonUtils;

class InputSubmitClickListener implements View.OnClickListener {
    final CardMakeInputFragment fragment;

    InputSubmitClickListener(CardMakeInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String text;
        // Text type 1 takes its text through getLayoutText rather than the field's raw contents.
        if (fragment.textType == 1) {
            text = CardMakeInputFragment.getLayoutText(fragment.inputText);
        } else {
            text = fragment.inputText.getText().toString();
        }
        if (!CommonUtils.isStringEmpty(text)) {
            // Text equal to the original closes the fragment without notifying the listener.
            if (fragment.original.equals(text)) {
                fragment.dismiss();
            } else {
                if (fragment.selectListener != null) {
                    fragment.selectListener.onTextSubmitted(fragment.textType, text);
                }
                fragment.dismiss();
            }
        } else {
            // Empty text keeps the fragment open and shows a short toast instead.
            CommonUtils.showToast("内容不能为空！", false);
        }
    }
}
