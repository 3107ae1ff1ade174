/*
 * The download itself runs in the system DownloadManager, so the service stops right after
 * enqueueing; a missing or empty url only stops it.
 */
package cn.ixtatia.card.android;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import cn.ixtatia.card.common.CommonUtils;

/**
 * Hands the update APK named by the "url" extra to the system DownloadManager, then stops.
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent.getStringExtra("url");
        if (!CommonUtils.isStringEmpty(url)) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Every download uses the same name, update.apk, in the app's own external Downloads
            // folder.
            request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "update.apk");
            ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
        }
        // Stopping by startId keeps the service alive if a newer start arrived in the meantime.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
