/*
 * Removes spaces and hyphens from a number string, so '12 3-4' becomes '1234'.
 */
package com.android.packagelib.utils;

public class StringUtils {

    /**
     * 去掉电话号码中的空格和"-"
     */
    public static String replace(String number) {
        return number.replace(" ", "").replace("-", "");
    }
}
