package cn.ixtatia.card.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.ixtatia.card.common.network.HxCardRequest;
import cn.ixtatia.card.common.network.MySubscriber;
import cn.ixtatia.card.mvp.cache.ActionCounter;

/**
 * Sends the usage counts to the server and clears them once the server has them; on an error the
 * counts are kept for the next start. Stops itself after the answer.
 */
public class CountService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        HxCardRequest.uploadCounts(ActionCounter.getInstance().toSummaryString(), new MySubscriber() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                // Counts are cleared only after the server accepted the summary; an error keeps
                // them for the next upload.
                ActionCounter.getInstance().resetCounts();
                // Passing startId stops the service only if no newer start arrived meanwhile.
                stopSelf(startId);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
