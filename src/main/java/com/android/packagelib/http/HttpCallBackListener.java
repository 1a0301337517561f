/*
 * Callback that receives the HttpResult once an NtsHttpRequest call finishes.
 */
package com.android.packagelib.http;

/**
 * 请求结果回调，在主线程执行
 */
public interface HttpCallBackListener {
    void onBack(HttpResult result);
}
