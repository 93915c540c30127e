/*
 * Entry point for GET requests, and home of two lazily built shared objects: one OkHttpClient with
 * a 15 s connect and 30 s read timeout, and one main-looper Handler that the callbacks and
 * OkHttpRequest use to post work onto the UI thread. get() returns a GetBuilder whose build()
 * wraps the url in an OkHttpRequest, which then runs on the shared client.
 */
package com.pribenix.dept.http;

import android.os.Handler;
import android.os.Looper;

import com.pribenix.dept.http.request.OkHttpRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 网络请求：OkHttpUtils.get().url(url).build().execute(callback)，回调在主线程
 */
public class OkHttpUtils {

    private static OkHttpClient okHttpClient;
    private static Handler handler;

    public static GetBuilder get() {
        return new GetBuilder();
    }

    /**
     * Synchronized, so concurrent first calls still create just one client, and every request
     * shares its connection pool.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    // 切换到主线程
    public static synchronized void runOnUiThread(Runnable runnable) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(runnable);
    }

    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public OkHttpRequest build() {
            return new OkHttpRequest(url);
        }
    }
}
