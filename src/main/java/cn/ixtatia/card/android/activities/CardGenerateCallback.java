/*
 * Handles the end of a card render started from the toolbar action. On success it closes the
 * progress dialog, records usage as analytics events and in the local action counter, then opens
 * the save-and-share screen. On failure it shows a retry toast and closes the dialog. All counts
 * read the current template from the TempletHolder singleton, so that holder must still hold the
 * rendered template when the callback fires.
 */
package cn.ixtatia.card.android.activities;

import android.content.Intent;

import cn.ixtatia.card.common.CardRenderer;
import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.mvp.cache.ActionCounter;
import cn.ixtatia.card.mvp.cache.TempletHolder;

import com.analytics.agent.EventAgent;

import java.util.HashMap;
import java.util.Map;

class CardGenerateCallback implements CardRenderer.RenderListener {
    final MakeCardNavListener parent;

    CardGenerateCallback(MakeCardNavListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAllDone() {
        parent.activity.progressDialog.dismiss();
        EventAgent.onEvent(parent.activity, "works_make_count", null, 1);
        // Element counts are recorded only when the template uses an element from another package;
        // the package and element ids go into the event map as strings.
        if (TempletHolder.getInstance().getTemplet().isUseOtherEle()) {
            Map<String, String> eleCountMap = new HashMap<>();
            eleCountMap.put("pkgid", "" + TempletHolder.getInstance().getTemplet().getPkgid());
            eleCountMap.put("eleid", "" + TempletHolder.getInstance().getTemplet().getEleid());
            EventAgent.onEvent(parent.activity, "ele_in_works_count", eleCountMap, 1);
            ActionCounter.getInstance().recordEleCount(TempletHolder.getInstance().getTemplet().getEleid());
        }
        ActionCounter.getInstance().recordTempletCount(TempletHolder.getInstance().getTemplet().getId());

        Intent intent = new Intent(parent.activity, SaveAndShareActivity.class);
        // MakeCardActivity.onActivityResult does not act on requestSaveShare, so the screen's
        // result is ignored.
        parent.activity.startActivityForResult(intent, MakeCardActivity.requestSaveShare);
    }

    @Override
    public void onError() {
        CommonUtils.showToast("生成失败请重试！", false);
        parent.activity.progressDialog.dismiss();
    }

}
