/*
 * A single static call turns any text into its digest as lowercase hex.
 */
package cn.ixtatia.card.common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hex of the UTF-8 bytes: a stable, file-name-safe key for any text.
 */
public class HashUtil {

    public static String hash(String text) {

        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking makes each byte unsigned, so -1 prints as ff, and %02x pads, so 10
                // prints as 0a; the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {

            // MD5 and UTF-8 are required on every Java platform, so this is not expected to
            // happen.
            throw new IllegalStateException(e);
        }
    }
}
