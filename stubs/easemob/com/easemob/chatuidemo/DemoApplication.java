/*
 * Stand-in for Easemob's demo application class, which is not served by any package registry.
 * There is no IM server here: logout() reports success at once.
 */
package com.easemob.chatuidemo;

import android.app.Application;

import com.easemob.EMCallBack;

public class DemoApplication extends Application {
    private static DemoApplication instance;

    public static DemoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void logout(EMCallBack callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
