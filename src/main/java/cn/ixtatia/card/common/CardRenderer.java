/*
 * Renders a 600x900 card in layers onto one shared bitmap, one step at a time. Each step starts a
 * worker thread or an image fetch, draws onto canvas with the shared paint, and then posts a code
 * to handler. RenderHandler maps each code to the next step, so one layer finishes before the next
 * starts and later layers paint over earlier ones. All layout reads the template from
 * TempletHolder, while infoTop and infoHeight carry state from the TO and FROM steps into the info
 * step.
 */
package cn.ixtatia.card.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;

import cn.ixtatia.card.GlobalApplication;
import cn.ixtatia.card.mvp.cache.TempletHolder;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * 负责卡片各组件的绘制
 */
public class CardRenderer {

    /**
     * Canvas that wraps bitmap. initCanvas creates it and release nulls it, so every drawing step
     * must run between those two calls.
     */
    Canvas canvas;
    Bitmap bitmap;

    /**
     * Fixed output size. The callbacks and layout rects hard-code the same 600x900 coordinates, so
     * changing these two fields alone would not resize the layers.
     */
    private int width = 600;
    private int height = 900;

    Paint paint = null;

    /**
     * infoHeight and infoTop place the info image box; TopTask, BottomSectionTask and drawTopImage
     * set them as each section is laid out.
     */
    int infoHeight = 200;
    /**
     * Examples for layout 0: with TO and FROM both drawn the box gets top 136 and height 200; with
     * neither, top 106 and height 260; with only FROM, top 76 and height 260.
     */
    int infoTop = 0;

    RenderListener listener;


    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs it. A
     * CardRenderer must therefore be created on a Looper thread, such as the main thread, and
     * every step is dispatched from there.
     */
    Handler handler = new RenderHandler(this);

    public CardRenderer() {
    }


    /**
     * Entry point; the chain runs 0, 17, 18, 19, 20, 22, 21, then 24 on success, or 23 on error.
     */
    public void start() {

        // Even initialisation runs off the calling thread; it ends by sending code 0.
        new Thread(new InitTask(this)).start();

    }

    final void initCanvas() {
        // 给模板添加本地存储路径
        long currentTime = System.currentTimeMillis();
        // Both names share one timestamp and the template id, and the logo copy adds a _logo
        // suffix. For example, time 1000 and id 7 give /1000_7 and /1000_7_logo.
        String path = "/" + currentTime + "_" + TempletHolder.getInstance().getTemplet().getId();
        String logoRightPath = "/" + currentTime + "_" + TempletHolder.getInstance().getTemplet().getId() + "_logo";

        // 临时存储在外部存储的 files 文件夹
        String filePath = StorageUtil.getExternalFilesDir(GlobalApplication.getInstance()).getAbsolutePath();

        TempletHolder.getInstance().getTemplet().setLocalPath(filePath + path);
        TempletHolder.getInstance().getTemplet().setLocalPath_logoRight(filePath + logoRightPath);
        TempletHolder.getInstance().getTemplet().setTime(currentTime);

        // init output canvas
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // An ARGB_8888 bitmap starts fully transparent until the background step fills it.
        canvas = new Canvas(bitmap);

        // init paint
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        // The chain starts here rather than in start(), because only now are the canvas and paint
        // ready.
        handler.sendEmptyMessage(0);
    }


    /**
     * 开启线程绘制背景色
     */
    final void drawBackground() {

        new Thread(new BackgroundTask(this)).start();
    }


    /**
     * 加载并绘制精选的大图过程
     */
    final void drawMainImage() {

        new Thread(new Image720Task(this)).start();
    }

    /**
     * 绘制边框底图
     */
    final void drawBorder() {

        new Thread(new BorderTask(this)).start();

    }

    /**
     * 绘制上部分：TO 人
     */
    final void drawTopSection() {

        new Thread(new TopTask(this)).start();
    }

    /**
     * 绘制TO人
     */
    void drawTopImage(Bitmap bitmap) {

        // scale maps the bitmap's height to 40px, and the width is divided by the same factor to
        // keep the aspect ratio. For example, a 300x60 bitmap gives scale 1.5 and a rect from x 80
        // to 280.
        float scale = (float) (bitmap.getHeight()) / 40;

        RectF rect;
        if (TempletHolder.getInstance().getTemplet().getUord() == 0) {
            // Uord 0 places the TO line near the top (y 71-111); otherwise at y 433-473, with
            // infoTop moved 25px below it.
            rect = new RectF(80, 71, (bitmap.getWidth()) / scale + 80, 111);
            infoTop = 136;
        } else {
            rect = new RectF(80, 433, (bitmap.getWidth()) / scale + 80, 473);
            infoTop = 498;
        }
        canvas.drawBitmap(bitmap, null, rect, paint);
        // Goes on to 20 (FROM); the info text is drawn after 22 and the logo after 21.
        handler.sendEmptyMessage(20);

    }

    /**
     * 绘制FROM 部分
     */
    final void drawFromSection() {

        new Thread(new BottomSectionTask(this)).start();

    }

    /**
     * 绘制FROM 图片
     */
    final void drawBottomImage(Bitmap bitmap) {

        // Uses the same 40px-high scaling as drawTopImage but is right-aligned to x 520, so a
        // 300x60 bitmap spans x 320 to 520.
        float scale = (float) (bitmap.getHeight()) / 40;
        RectF rect;
        if (TempletHolder.getInstance().getTemplet().getUord() == 0) {
            rect = new RectF(520 - (bitmap.getWidth()) / scale, 361, 520, 401);
        } else {

            rect = new RectF(520 - (bitmap.getWidth()) / scale, 723, 520, 763);
        }
        canvas.drawBitmap(bitmap, null, rect, paint);
        // Sends 22: the info (mid) text is drawn next, then 21 finishes with the logo.
        handler.sendEmptyMessage(22);
    }

    /**
     * 绘制中部的信息文字
     */
    final void drawInfoImage() {

        new Thread(new LoadInfoImageTask(this)).start();
    }

    /**
     * 绘制底部水印并保存
     */
    final void drawLogo() {

        new Thread(new LogoLoadTask(this)).start();

    }


    /**
     * release bitmaps
     */
    final void release() {

        // Runs only on code 24. Afterwards the output bitmap is recycled and handler is null, so
        // each CardRenderer renders once.
        CommonUtils.recycleBitmap(bitmap);
        canvas = null;
        handler = null;
    }

    public void setListener(RenderListener listener) {
        this.listener = listener;
    }


    /**
     * 安全读取图片资源，有本地直接读取本地文件，没有再走远程网络加载
     *
     * @param imageUrl 图片路径 可支持本地或远程 他们格式不同
     * @param callback 回调这张图片的结果 file或bitmap
     */
    public static void loadImage(String imageUrl, final ImageLoadCallback callback) {


        if (imageUrl.contains("file://")) {

            // 读本地文件
            String path = imageUrl.replace("file://", "");
            File file = new File(path);
            if (callback != null) {

                // A missing local file reports failure; no network load is tried.
                if (file.exists()) {

                    callback.onFileLoaded(file);

                } else {

                    callback.onLoadFailed("图片下载失败！");
                }
            }


        } else {

            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                    .build();

            final DataSource<CloseableReference<CloseableImage>> dataSource =
                    Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);

            // ShareImageCallback writes the downloaded bitmap to a file first, so callers of
            // loadImage get onFileLoaded for both local and remote images. CallerThreadExecutor
            // runs the callback on the thread that delivers the result, not on the caller's
            // thread.
            dataSource.subscribe(new ShareImageCallback(callback), CallerThreadExecutor.getInstance());

        }
    }

    /**
     * 仅加载bitmap使用
     */
    public static void loadRemoteImage(String imageUrl, final ImageLoadCallback callback) {

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                .build();

        final DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);

        // Callers get onBitmapLoaded or onLoadFailed here, never onFileLoaded. The callbacks run
        // on the delivering pipeline thread, and they draw on canvas there.
        dataSource.subscribe(new BitmapLoadCallback(callback), CallerThreadExecutor.getInstance());

    }


    /**
     * Final outcome of a render. CardRenderer calls onAllDone after code 24, once release has run,
     * and onError on code 23, both from the handler's thread.
     */
    public interface RenderListener {

        void onAllDone();

        void onError();
    }


    /**
     * Result of one image load: a local file, a pipeline bitmap, or an error message.
     */
    public interface ImageLoadCallback {

        void onFileLoaded(File file);

        void onBitmapLoaded(Bitmap bitmap);

        void onLoadFailed(String errorMsg);
    }

}
