package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;

/**
 * Stand-in for the WeChat share SDK's API factory. WeChat is another program on the host, so the API
 * only logs what would be shared and answers as success. Log tag "ShareStandIn", one line per share:
 * "share to WeChat session: bitmap 600x900, thumb 1234 bytes, scene 0" ("WeChat timeline", scene 1, for Moments).
 */
public class WXAPIFactory {
    static final String TAG = "ShareStandIn";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {

            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                // Non-image media throw ClassCastException here; the WeChat SDK also sends other
                // kinds.
                Bitmap bmp = ((WXImageObject) req.message.mediaObject).bitmap;
                String target = req.scene == SendMessageToWX.Req.WXSceneTimeline ? "WeChat timeline" : "WeChat session";
                int thumb = req.message.thumbData == null ? 0 : req.message.thumbData.length;
                Log.i(TAG, "share to " + target + ": bitmap " + bmp.getWidth() + "x" + bmp.getHeight()
                        + ", thumb " + thumb + " bytes, scene " + req.scene);
                return true;
            }
        };
    }
}
