/*
 * Plain holder for one request's outcome, filled in by NtsHttpRequest.execute.
 */
package com.android.packagelib.http;

/**
 * 请求结果：errcode为0表示成功，-1表示网络或数据错误
 */
public class HttpResult {
    public int errcode;
    public String errmsg;
    /** 原始返回内容 */
    public String text;
    /** 解析后的数据 */
    public Object data;
}
