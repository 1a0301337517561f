/*
 * Wraps one private SharedPreferences file: reads strings and ints with default values, and writes
 * each value in its own committed edit.
 */
package com.android.packagelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences缓存
 */
public class SpUtil {
    private final SharedPreferences sp;

    public SpUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 未设置时返回""
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void setCache(String key, String value) {
        // commit writes synchronously before it returns, so a read straight afterwards sees the
        // new value.
        sp.edit().putString(key, value).commit();
    }

    public void setCache(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public void clearCache() {
        sp.edit().clear().commit();
    }
}
