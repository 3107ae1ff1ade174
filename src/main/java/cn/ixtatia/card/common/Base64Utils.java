package cn.ixtatia.card.common;

import android.util.Base64;

public class Base64Utils {

    /**
     * Base64 text of the bytes; flags are android.util.Base64's (DEFAULT keeps the line breaks).
     */
    public static String encode(byte[] input, int flags) {
        // Pass Base64.NO_WRAP when the text must stay on a single line.
        return Base64.encodeToString(input, flags);
    }
}
