package com.tencent.connect.share;

/**
 * Stand-in for the QQ share SDK's share kinds (only the image kind is used).
 */
public class QQShare {
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 1;
}
