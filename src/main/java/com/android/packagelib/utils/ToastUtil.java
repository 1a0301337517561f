/*
 * Holds an application context that init sets once (NtsApplication.onCreate calls it), so callers
 * need no context to show a toast.
 */
package com.android.packagelib.utils;

import android.content.Context;

/**
 * 无需Context的提示，使用应用启动时传入的Context
 */
public class ToastUtil {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void show(String msg) {
        MyToast.showShort(context, msg);
    }
}
