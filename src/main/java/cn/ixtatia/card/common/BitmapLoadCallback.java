/*
 * Adapts a Fresco bitmap subscription to an ImageLoadCallback. A decoded bitmap goes to
 * onBitmapLoaded, and a failure is logged and reported through onLoadFailed; this class never
 * calls onFileLoaded.
 */
package cn.ixtatia.card.common;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

final class BitmapLoadCallback extends BaseBitmapDataSubscriber {

    final CardRenderer.ImageLoadCallback callback;

    BitmapLoadCallback(CardRenderer.ImageLoadCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onNewResultImpl(Bitmap bitmap) {
        // The bitmap belongs to the image pipeline and is only valid during this call, so
        // receivers must draw it before returning and must not recycle it. With a null callback
        // the result is dropped.
        if (callback != null) {

            callback.onBitmapLoaded(bitmap);
        }

    }

    @Override
    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

        LogUtil.info(DataSource.class, dataSource.toString());
        if (callback != null) {

            callback.onLoadFailed("图片下载失败！");
        }
    }
}
