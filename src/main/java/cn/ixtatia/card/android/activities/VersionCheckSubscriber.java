/*
 * Takes the version check result and, when it carries a non-empty new-version URL, records the
 * prompt time and shows an update dialog whose button starts the download. Errors go to the base
 * class's handling unchanged.
 */
package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.common.CommonUtils;
import cn.ixtatia.card.common.network.MySubscriber;
import cn.ixtatia.card.mvp.beans.VersionCheck;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

class VersionCheckSubscriber extends MySubscriber {
    final MainActivity activity;

    VersionCheckSubscriber(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        // The cast throws ClassCastException if the stream emits anything other than a
        // VersionCheck.
        handleVersionCheck((VersionCheck) o);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    public void handleVersionCheck(final VersionCheck versionCheck) {
        super.onNext(versionCheck);
        if (!CommonUtils.isStringEmpty(versionCheck.getNurl())) {
            // Saves the time of this prompt, so MainActivity.checkUpdate skips the check for the
            // next 24 hours.
            CardPrefs.setLastUpdatePromptTime(System.currentTimeMillis());
            activity.showUpdateDialog("有新版本啦", versionCheck.getDesc(), new UpdateDialogClickListener(this, versionCheck));
        }
    }

}
