package cn.ixtatia.card.android.activities;

import cn.ixtatia.card.mvp.cache.TempletHolder;

class ImageUpdateRunnable implements Runnable {
    final LocalTextImageCallback callback;
    final String path;

    ImageUpdateRunnable(LocalTextImageCallback callback, String path) {
        this.callback = callback;
        this.path = path;
    }

    @Override
    public void run() {
        String imgUri = "file://" + path;
        switch (callback.index) {
            case MakeCardActivity.TEXT_TYPE_TOP: {
                TempletHolder.getInstance().getTemplet().setImg_to_url(imgUri);
                callback.activity.topTextImage.setImageURI(imgUri);
                break;
            }
            case MakeCardActivity.TEXT_TYPE_MID: {
                TempletHolder.getInstance().getTemplet().setImg_info_url(imgUri);
                // The middle image is not set here but 100 ms later through ImagePreviewRunnable.
                callback.activity.midTextImage.postDelayed(new ImagePreviewRunnable(this), 100);
                break;
            }
            case MakeCardActivity.TEXT_TYPE_BOTTOM: {
                TempletHolder.getInstance().getTemplet().setImg_from_url(imgUri);
                callback.activity.bottomTextImage.setImageURI(imgUri);
                break;
            }
            // Any other index changes neither the template nor a view.
            default: {

                break;
            }
        }
    }

}
