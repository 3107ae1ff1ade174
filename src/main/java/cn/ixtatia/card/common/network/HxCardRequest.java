/*
 * Each public call builds a relative path, plus a form body for feedback and counts, and passes it
 * with a Gson target type to request. request queues the work on a pool of three daemon threads.
 * Each job opens one HttpURLConnection, checks the status, parses the body with the shared Gson
 * and posts exactly one of onNext or onError to the main looper. Text parameters go through
 * encode; numeric ids and pages are appended as digits. The reply arrives on the main thread, so a
 * caller must not block that thread while waiting for it.
 */
package cn.ixtatia.card.common.network;

import android.os.Handler;
import android.os.Looper;

import cn.ixtatia.card.GlobalConstant;
import cn.ixtatia.card.mvp.beans.AdBean;
import cn.ixtatia.card.mvp.beans.BaseResponse;
import cn.ixtatia.card.mvp.beans.ColorBean;
import cn.ixtatia.card.mvp.beans.EleListBean;
import cn.ixtatia.card.mvp.beans.ElePkgBean;
import cn.ixtatia.card.mvp.beans.FontPlanBean;
import cn.ixtatia.card.mvp.beans.ListResponseBean;
import cn.ixtatia.card.mvp.beans.TempletBean;
import cn.ixtatia.card.mvp.beans.TempletListBean;
import cn.ixtatia.card.mvp.beans.TempletPkgBean;
import cn.ixtatia.card.mvp.beans.TempletPkgTypeBean;
import cn.ixtatia.card.mvp.beans.TextImageBean;
import cn.ixtatia.card.mvp.beans.VersionCheck;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The card server's calls. Each runs on a worker thread, parses the JSON reply into the type its
 * subscriber casts to, and calls the subscriber's onNext or onError on the main thread.
 */
public class HxCardRequest {

    /**
     * A single Gson instance is shared by all worker threads; Gson instances are thread-safe.
     */
    private static final Gson gson = new Gson();

    /**
     * At most three requests run at once; later ones wait in the executor's queue in submission
     * order. Daemon threads do not hold the VM open.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HxCardRequest");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * The list endpoints pass an anonymous TypeToken subclass so that Gson keeps the element type,
     * which erasure would otherwise drop; single-object replies pass a plain class.
     */
    public static void getAdList(MySubscriber subscriber) {
        request("ads", null, new TypeToken<ListResponseBean<AdBean>>() {}.getType(), subscriber);
    }

    public static void getColors(MySubscriber subscriber) {
        request("colors", null, new TypeToken<ListResponseBean<ColorBean>>() {}.getType(), subscriber);
    }

    public static void getFont(MySubscriber subscriber) {
        request("fonts", null, new TypeToken<ListResponseBean<FontPlanBean>>() {}.getType(), subscriber);
    }

    public static void getTempletPkgTypes(MySubscriber subscriber) {
        request("types", null, new TypeToken<ListResponseBean<TempletPkgTypeBean>>() {}.getType(), subscriber);
    }

    /**
     * Here the page is text, so it is encoded. The int pages and ids in the other calls are
     * appended as digits and need no encoding.
     */
    public static void getHomeTempletPkgList(String page, MySubscriber subscriber) {
        request("home?page=" + encode(page), null, new TypeToken<ListResponseBean<TempletPkgBean>>() {}.getType(), subscriber);
    }

    public static void getTempletPkgsByType(int type, int page, MySubscriber subscriber) {
        request("pkgs?type=" + type + "&page=" + page, null, new TypeToken<ListResponseBean<TempletPkgBean>>() {}.getType(), subscriber);
    }

    public static void getTempletList(int pkgId, MySubscriber subscriber) {
        request("templets?pkgId=" + pkgId, null, TempletListBean.class, subscriber);
    }

    public static void checkVersion(String versionCode, MySubscriber subscriber) {
        request("version?code=" + encode(versionCode), null, VersionCheck.class, subscriber);
    }

    public static void searchTemplet(String keyword, MySubscriber subscriber) {
        request("search?keyword=" + encode(keyword), null, new TypeToken<ListResponseBean<TempletBean>>() {}.getType(), subscriber);
    }

    /**
     * Each value is encoded separately, so text "a b&c" becomes "a+b%26c" and cannot split the
     * query string.
     */
    public static void genTextImage(String text, String fontId, String slot, MySubscriber subscriber) {
        request("textimage?text=" + encode(text) + "&font=" + encode(fontId) + "&slot=" + encode(slot), null, TextImageBean.class, subscriber);
    }

    public static void getElePkgDetail(int pkgId, MySubscriber subscriber) {
        request("elepkg?pkgId=" + pkgId, null, EleListBean.class, subscriber);
    }

    public static void getNewElePkg(int page, MySubscriber subscriber) {
        request("elepkgs/new?page=" + page, null, new TypeToken<ListResponseBean<ElePkgBean>>() {}.getType(), subscriber);
    }

    public static void getAllElePkg(int page, MySubscriber subscriber) {
        request("elepkgs/all?page=" + page, null, new TypeToken<ListResponseBean<ElePkgBean>>() {}.getType(), subscriber);
    }

    /**
     * A non-null form makes request POST instead of GET.
     */
    public static void feedBack(String contact, String kind, MySubscriber subscriber) {
        request("feedback", "contact=" + encode(contact) + "&kind=" + encode(kind), BaseResponse.class, subscriber);
    }

    public static void uploadCounts(String summary, MySubscriber subscriber) {
        request("counts", "summary=" + encode(summary), BaseResponse.class, subscriber);
    }

    /**
     * A null value throws NullPointerException on the caller's thread before anything is queued.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * GET BASE_URL + path, or POST the form body when form is not null. A status other than 2xx
     * or any exception goes to onError.
     */
    private static void request(final String path, final String form, final Type type, final MySubscriber subscriber) {
        // request returns at once; connecting, reading and parsing all happen on a pool thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                Exception error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(GlobalConstant.BASE_URL + path).openConnection();
                    // Connecting may take up to 15 s and each read may wait up to 30 s; a timeout
                    // throws and ends in onError.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    // Setting doOutput switches HttpURLConnection to POST. An empty form still
                    // posts, with a zero-length body.
                    if (form != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(form.getBytes("UTF-8"));
                        out.close();
                    }
                    // Sending the request and reading the status both happen here.
                    int code = conn.getResponseCode();
                    // For example, 404 or 500 turns into an IOException, which the catch below
                    // hands to onError.
                    if (code < 200 || code > 299) {
                        conn.disconnect();
                        throw new IOException("HTTP " + code + " for " + path);
                    }
                    Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
                    // The parsed object reaches onNext as a plain Object; each subscriber casts it
                    // to the type chosen here.
                    result = gson.fromJson(reader, type);
                    reader.close();
                    conn.disconnect();
                } catch (Exception e) {
                    // Catching Exception also routes Gson's runtime parse errors, such as
                    // malformed JSON, to onError.
                    error = e;
                }
                // These copies are final so that the anonymous Runnable can capture them.
                final Object reply = result;
                final Exception failure = error;
                // Posting to the main looper puts every callback on the main thread. Replies from
                // concurrent requests arrive in completion order, not submission order.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A set error decides the path, so each request gets exactly one callback.
                        if (failure != null) {
                            subscriber.onError(failure);
                        } else {
                            subscriber.onNext(reply);
                        }
                    }
                });
            }
        });
    }
}
