/*
 * Reports whether the device has an active network that is connected, using a context stored by
 * init.
 */
package com.android.packagelib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkInfoManager {
    private static Context context;

    /**
     * Must run before isNetworkAvailable, which would otherwise dereference a null context;
     * NtsApplication.onCreate calls it.
     */
    public static void init(Context appContext) {
        context = appContext;
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
