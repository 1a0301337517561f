/*
 * Returns the MD5 of a string's UTF-8 bytes as hex, or an empty string if anything throws, null
 * input included.
 */
package com.android.packagelib.utils;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * 32位大写MD5
     */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps each byte unsigned, so -1 prints as FF and 10 as 0A.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
