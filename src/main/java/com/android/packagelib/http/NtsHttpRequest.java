/*
 * Sends form-encoded GET or POST requests, each on its own background thread, and delivers an
 * HttpResult on the main thread. request encodes the parameters on the caller's thread, execute
 * connects and parses off the main thread, and a Handler on the main looper posts the result to
 * the listener. The only field is the singleton itself, so concurrent calls do not share state.
 */
package com.android.packagelib.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求：后台线程执行，结果回到主线程
 */
public class NtsHttpRequest {
    private static NtsHttpRequest instance;

    public static NtsHttpRequest getInstance() {
        if (instance == null) instance = new NtsHttpRequest();
        return instance;
    }

    /**
     * POST表单；cls为null时data是返回的"data"，String.class时是原文，其他类用Gson解析整个返回
     */
    public void post(String url, Map<String, String> params, HttpCallBackListener listener, Class<?> cls) {
        // The argument order differs from get: here the listener comes before cls.
        request("POST", url, params, cls, listener);
    }

    public void get(String url, Map<String, String> params, Class<?> cls, HttpCallBackListener listener) {
        request("GET", url, params, cls, listener);
    }

    private void request(final String method, final String url, Map<String, String> params,
                         final Class<?> cls, final HttpCallBackListener listener) {
        final String query = encode(params);
        // Bound to the main looper whichever thread calls request, so onBack always runs on the UI
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResult result = execute(method, url, query, cls);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null listener the result is dropped.
                        if (listener != null) listener.onBack(result);
                    }
                });
            }
        }).start();
    }

    private HttpResult execute(String method, String url, String query, Class<?> cls) {
        HttpResult result = new HttpResult();
        // Starts as a failure, so an early return or an exception leaves errcode at -1.
        result.errcode = -1;
        try {
            boolean post = "POST".equals(method);
            // For GET only, the query is joined with '&' if the URL already has a '?', otherwise
            // with '?': 'x?a=1' plus 'b=2' gives 'x?a=1&b=2'.
            if (!post && query.length() > 0) url += (url.contains("?") ? "&" : "?") + query;
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod(method);
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("utf-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            // Status 400 and above is read from the error stream, which may be null; that is why
            // there is an empty-text fallback.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            result.text = in == null ? "" : read(in);
            if (code >= 400) {
                result.errmsg = "服务器错误 " + code;
                return result;
            }
            // Set before parsing, so with String.class, data keeps the raw text even when the body
            // is not JSON and the parse below throws.
            if (cls == String.class) result.data = result.text;
            JSONObject object = new JSONObject(result.text);
            // A body without errcode counts as a failure (-1).
            result.errcode = object.optInt("errcode", -1);
            result.errmsg = object.optString("errmsg");
            if (cls == null) {
                result.data = object.opt("data");
            } else if (cls != String.class) {
                // Gson parses the whole body into cls, not just its data field.
                result.data = new Gson().fromJson(result.text, cls);
            }
        } catch (Exception e) {
            result.errcode = -1;
            result.errmsg = "请求失败：" + e.getMessage();
        }
        return result;
    }

    /**
     * Reads the stream in 4 KB chunks, decodes the bytes as UTF-8 and closes the stream.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) bytes.write(buffer, 0, n);
        in.close();
        return bytes.toString("utf-8");
    }

    /**
     * Builds key=value pairs joined by '&' in map iteration order. A null map gives an empty
     * string, a null value gives 'key=', and URLEncoder turns a space into '+', so {a: 'x y'}
     * gives 'a=x+y'.
     */
    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) return "";
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "utf-8")).append('=')
                        .append(URLEncoder.encode(value, "utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
