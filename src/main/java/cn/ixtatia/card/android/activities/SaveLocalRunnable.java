/*
 * Posted to the UI thread by ShareResultCallback after the card renders for the local-save choice;
 * it counts the save, logs a works_save_count event, then has the activity save the image.
 */
package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.mvp.cache.ActionCounter;

import com.analytics.agent.EventAgent;

class SaveLocalRunnable implements Runnable {
    final ShareResultCallback callback;
    SaveLocalRunnable(ShareResultCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        ActionCounter.getInstance().recordLocalSave();
        EventAgent.onEvent(callback.activity, "works_save_count", null, 1);
        callback.activity.saveLocalImage();
    }
}
