/*
 * Keeps one process-wide stack of open activities so they can all be closed at once: callers add
 * and remove activities, and killAllActivity pops each remaining one and finishes it.
 */
package com.android.packagelib.base;

import android.app.Activity;

import java.util.Stack;

/**
 * 管理所有打开的Activity
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static AppManager getInstance() {
        // Created on the first call; later calls return the same instance and stack.
        if (instance == null) instance = new AppManager();
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束所有Activity
     */
    public void killAllActivity() {
        while (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }
}
