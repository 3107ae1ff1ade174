package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the QQ share SDK. QQ is another program on the host, so shareToQQ only logs what would
 * be shared and answers the listener's onComplete. Log tag "ShareStandIn", one line per share:
 * "share to QQ: image /path/to/card.png, type 1, app <app_name>".
 */
public class Tencent {
    private static final String TAG = "ShareStandIn";

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Log.i(TAG, "share to QQ: image " + params.getString("imageLocalUrl") + ", type "
                + params.getInt("req_type") + ", app " + params.getString("appName"));
        listener.onComplete(new JSONObject());
    }
}
