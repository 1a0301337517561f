/*
 * Stand-in for Easemob's IM SDK callback, which is not served by any package registry.
 * Only the members that the app calls.
 */
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
