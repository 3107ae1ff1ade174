package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat share SDK's message: the media object and its thumbnail.
 */
public class WXMediaMessage {
    public IMediaObject mediaObject;
    public byte[] thumbData;

    /** What a message can carry (here only WXImageObject). */
    public interface IMediaObject {
    }
}
