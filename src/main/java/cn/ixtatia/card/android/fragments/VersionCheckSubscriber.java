/*
 * Handles the update check for SettingFragment. Success and error both hide the update spinner,
 * and success then shows one of two confirm dialogs.
 */
package cn.ixtatia.card.android.fragments;

import android.view.View;

import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.common.network.MySubscriber;
import cn.ixtatia.card.mvp.beans.VersionCheck;

class VersionCheckSubscriber extends MySubscriber<VersionCheck>
{
    final SettingFragment fragment;

    VersionCheckSubscriber(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override public void onNext(VersionCheck versionCheck)
    {
        handleCheck(versionCheck);
    }

    @Override public void onError(Throwable e)
    {
        super.onError(e);
        fragment.updateProgressBar.setVisibility(View.GONE);
    }


    public void handleCheck(VersionCheck versionCheck)
    {
        super.onNext(versionCheck);
        fragment.updateProgressBar.setVisibility(View.GONE);
        // An empty download URL means no update, giving an already-latest dialog with no button
        // listener. Otherwise the description is shown and the download button is wired to
        // VersionUpdateDialogListener.
        if(CommonUtils.isStringEmpty(versionCheck.getNurl()))
        {
            fragment.showConfirmDialog("更新", "已经是最新版本！", "确定", null);
        }
        else
        {
            fragment.showConfirmDialog("有新版本啦", versionCheck.getDesc(), "下载更新", new VersionUpdateDialogListener(this, versionCheck));
        }
    }
}
