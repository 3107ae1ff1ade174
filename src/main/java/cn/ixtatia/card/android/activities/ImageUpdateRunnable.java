package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.mvp.cache.TempletHolder;

class ImageUpdateRunnable implements Runnable {
    final ImageUploadCallback callback;
    final String path;

    ImageUpdateRunnable(ImageUploadCallback callback, String path) {
        this.callback = callback;
        this.path = path;
    }

    /**
     * Slots: 0 = top image, 1 = middle image, 2 = bottom image. Any other index is ignored.
     */
    @Override
    public void run() {
        String imgUri = "file://" + path;
        switch (callback.index) {
            case 0: {
                TempletHolder.getInstance().getTemplet().setImg_to_url(imgUri);
                callback.activity.topTextImage.setImageURI(imgUri);
                break;
            }
            case 1: {
                TempletHolder.getInstance().getTemplet().setImg_info_url(imgUri);
                // The middle image is set after a 100 ms delay through ImagePreviewRunnable rather
                // than straight away.
                callback.activity.midTextImage.postDelayed(new ImagePreviewRunnable(this), 100);
                break;
            }
            case 2: {
                TempletHolder.getInstance().getTemplet().setImg_from_url(imgUri);
                callback.activity.bottomTextImage.setImageURI(imgUri);
                break;
            }
            default: {

                break;
            }
        }
    }

}
