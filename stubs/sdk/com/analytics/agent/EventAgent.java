package com.analytics.agent;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics SDK: events are only logged. Log tag "EventAgent", one line per event:
 * "event works_share_count {key=value} x1" (the map prints as "null" when there is none).
 */
public class EventAgent {
    private static final String TAG = "EventAgent";

    public static void onEvent(Context context, String eventId, Map<String, String> map, int count) {
        Log.i(TAG, "event " + eventId + " " + map + " x" + count);
    }
}
