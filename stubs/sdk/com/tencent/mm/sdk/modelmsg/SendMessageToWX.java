package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat share SDK's send request: the message and the scene (chat or Moments).
 */
public class SendMessageToWX {

    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
