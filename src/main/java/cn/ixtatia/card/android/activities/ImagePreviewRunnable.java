/*
 * Shows the parent's image file, wrapped as a file Uri, in the middle text view;
 * ImageUpdateRunnable posts it with a delay.
 */
package cn.ixtatia.card.android.activities;

import android.net.Uri;

import java.io.File;

class ImagePreviewRunnable implements Runnable {
    final ImageUpdateRunnable parent;

    ImagePreviewRunnable(ImageUpdateRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.callback.activity.midTextImage.setImageURI(Uri.fromFile(new File(parent.path)));
    }
}
