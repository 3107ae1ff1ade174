package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK: there is no push service here, so there is no client id ("").
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public String getClientid(Context context) {
        return "";
    }
}
