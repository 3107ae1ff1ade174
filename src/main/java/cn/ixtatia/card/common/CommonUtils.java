/*
 * Static helpers for the rest of the app. They cover string and bitmap checks, app version and
 * resources from the application singleton, the push client id, display and keyboard helpers,
 * toasts, album export, and network and service checks. The only state is two lazily cached
 * values: the display metrics and the push client id.
 */
package cn.ixtatia.card.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.Selection;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.ixtatia.card.GlobalApplication;

import com.igexin.sdk.PushManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Random;

public class CommonUtils {

    /**
     * Cached on first use by getDisplayMetrics and kept for the life of the process.
     */
    private static DisplayMetrics displayMetrics;
    /**
     * Stays empty until the push SDK returns a non-empty id, so getGeTuiId asks the SDK again on
     * each call until then.
     */
    private static String clientId = "";

    public static boolean isStringEmpty(String string) {
        // A string of only spaces counts as non-empty.
        return string == null || string.length() == 0;
    }

    public static Resources getAppResources() {

        return GlobalApplication.getInstance().getResources();
    }

    /**
     * 获取个推id
     */
    public static String getGeTuiId() {
        if (isStringEmpty(clientId)) {
            clientId = PushManager.getInstance().getClientid(GlobalApplication.getInstance());
        }
        LogUtil.info(PushManager.class, "GeTuiId : " + clientId);
        // The SDK may return null, but callers always get a non-null string, which is empty when
        // no id is known yet.
        return clientId == null ? "" : clientId;
    }

    /**
     * 获取版本号
     *
     * @return 返回版本号
     */
    public static int getVersionCode() {
        // Stays 0 if the package lookup fails.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = GlobalApplication.getInstance().getPackageManager().getPackageInfo(GlobalApplication.getInstance().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取版本号名称
     *
     * @return 当前应用的版本号名称
     */
    public static String getVersionName() {
        // Stays an empty string if the package lookup fails.
        String versionName = "";
        try {
            PackageInfo packageInfo = GlobalApplication.getInstance().getPackageManager().getPackageInfo(GlobalApplication.getInstance().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static DisplayMetrics getDisplayMetrics() {
        if (displayMetrics == null) {
            displayMetrics = GlobalApplication.getInstance().getResources().getDisplayMetrics();
        }
        return displayMetrics;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) ((dp * getDisplayMetrics().density) + 0.5f);
    }


    public static void moveCursorToEnd(EditText editText) {

        editText.requestFocus();
        CharSequence text = editText.getText();
        // An EditText's text is an Editable, which implements Spannable, so the cast holds. The
        // cursor is placed after the last character.
        if (text != null) {
            // 将光标移动至内容尾部
            Selection.setSelection((Spannable) text, text.length());
        }
    }


    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Context context, View v) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when the input method is active; v supplies the window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    /**
     * 切换键盘
     */
    public static void toggleKeyboard(EditText editText) {

        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard when toggling off, unless it was shown with
        // SHOW_FORCED.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * bitmap recycle
     */
    public static void recycleBitmap(Bitmap bitmap) {

        // Null and already-recycled bitmaps are ignored, so callers may pass the same bitmap more
        // than once.
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    public static void showToast(String msg, boolean longtime) {
        // Any exception from building or showing the toast, such as calling from a thread without
        // a Looper, is logged instead of thrown.
        try {
            if (longtime) {
                Toast.makeText(GlobalApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(GlobalApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            LogUtil.debug(CommonUtils.class,e.toString());
        }
    }


    /**
     * trans bitmap to jpeg byte[]
     */
    public static byte[] compressToJpeg(Bitmap bitmap, boolean needRecycle) {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent pixels lose their transparency; quality 100
        // keeps the most detail.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        byte[] result = output.toByteArray();
        // Recycling comes after compress has read the pixels, so the returned bytes are not
        // affected.
        if (needRecycle) {
            recycleBitmap(bitmap);
        }
        try {
            // Closing a ByteArrayOutputStream has no effect, and toByteArray has already copied
            // the bytes out.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 保存图片，更新媒体库
     */
    public static boolean saveImageToAlbum(Context cxt, String path) {
        // The album folder sits directly under the external storage root; mkdir creates only that
        // one level.
        File dirFile = new File(Environment.getExternalStorageDirectory(), "花熊卡片");
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        // The bytes are copied unchanged, so the file gets a .png name whatever format the source
        // has. It is named by the current time in milliseconds.
        String fileName = System.currentTimeMillis() + ".png";
        File picFile = new File(dirFile, fileName);
        InputStream in = null;
        OutputStream out = null;
        try {
            //读出原图的内容
            in = new FileInputStream(new File(path));
            out = new FileOutputStream(picFile);
            byte[] buffer = new byte[1024];
            int i = 0;
            //循环读取数组，如果读到数据则写入,否则结束
            while ((i = in.read(buffer)) > 0) {
                out.write(buffer, 0, i);
            }

            in.close();
            out.close();
        } catch (Exception e) {

            // Any read or write failure returns false, after closing the streams it opened.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception closeError) {
            }
            return false;
        }
        // MediaScannerConnection.connect is asynchronous, so returning true means the copy
        // succeeded, not that the media scan has finished.
        MediaScanClient client = new MediaScanClient(picFile.getAbsolutePath());
        MediaScannerConnection connection = new MediaScannerConnection(cxt, client);
        client.setConnection(connection);
        connection.connect();

        return true;
    }

    public static boolean isAndroidMOrLater() {
        // M is API level 23.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    public static int randomInt(int max) {

        // Returns a value from 0 to max - 1. max must be positive, or Random.nextInt throws
        // IllegalArgumentException.
        return new Random().nextInt(max);
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From Lollipop on, every Network is checked; older versions use getAllNetworkInfo. Either
        // way, true only means at least one network is in the CONNECTED state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = cm.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo networkInfo = cm.getNetworkInfo(network);

                if (networkInfo != null && networkInfo.getState() != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            if (cm != null) {
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() != null) {
                            if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                                return true;
                            }

                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 检测服务是否运行的方法
     *
     * @param context          Context
     * @param serviceClassName 传入该service class 类名（全路径）
     * @return true if the service is running, else false
     */
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context
                .ACTIVITY_SERVICE);
        // Only the first 40 running services are checked, and since Android O this call returns
        // just the caller's own services. The name must match getClassName exactly, so it has to
        // be fully qualified.
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices
                (40);
        if (services.size() > 0) {
            for (int i = 0; i < services.size(); i++) {
                if (services.get(i)
                        .service
                        .getClassName()
                        .equals(serviceClassName)) {
                    return true;
                }
            }
        }

        return false;
    }

}
