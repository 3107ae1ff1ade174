/*
 * Receives the generated image path for one text slot, identified by index, and moves the template
 * and view update onto the UI thread.
 */
package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.common.CardImageGenerator;

class LocalTextImageCallback implements CardImageGenerator.ImageCallback {
    final MakeCardActivity activity;
    final int index;

    LocalTextImageCallback(MakeCardActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onImageReady(String absPath) {
        activity.runOnUiThread(new ImageUpdateRunnable(this, absPath));
    }
}
