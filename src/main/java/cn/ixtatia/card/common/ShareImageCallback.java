/*
 * Turns a fetched bitmap into a file. It saves the bitmap to a shareCache file in the app's
 * external files directory and reports that File through onFileLoaded, or reports failure if the
 * fetch or the save fails.
 */
package cn.ixtatia.card.common;

import android.graphics.Bitmap;

import cn.ixtatia.card.GlobalApplication;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

import java.io.File;

/**
 * 网络图片加载后先保存为 files 目录下的本地文件，再回调该文件
 */
final class ShareImageCallback extends BaseBitmapDataSubscriber {

    final CardRenderer.ImageLoadCallback callback;

    ShareImageCallback(CardRenderer.ImageLoadCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onNewResultImpl(Bitmap bitmap) {

        // 先保存，然后回调
        String cachePath = StorageUtil.getExternalFilesDir(GlobalApplication.getInstance()).getAbsolutePath() + "/shareCache";
        // Saved inside the callback because the pipeline's bitmap is only valid until this method
        // returns. Every load writes the same path, so a later load overwrites the earlier file.
        boolean saved = BitmapSaver.save(Bitmap.createBitmap(bitmap), cachePath, 100);

        File file = new File(cachePath);

        if (callback != null) {

            // A File is reported only if the save succeeded and the file exists.
            if (saved && file.exists()) {

                callback.onFileLoaded(file);

            } else {

                callback.onLoadFailed("图片下载失败！");
            }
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
