/*
 * Wraps one GET url and runs it asynchronously on the shared OkHttpClient. execute builds the
 * request, enqueues it, and sends each outcome to the callback on the main thread: a non-2xx
 * status, a network failure or a parse exception goes to onError, and a parsed result goes to
 * onResponse. The callback's parseNetworkResponse runs on OkHttp's worker thread before that hop.
 */
package com.pribenix.dept.http.request;

import com.pribenix.dept.http.OkHttpUtils;
import com.pribenix.dept.http.callback.Callback;
import com.pribenix.dept.http.utils.ErrorCode;
import com.pribenix.dept.http.utils.Exceptions;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次 GET 请求
 */
public class OkHttpRequest {

    private final String url;

    public OkHttpRequest(String url) {
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public <T> void execute(final Callback<T> callback) {
        final Request request;
        try {
            // OkHttp rejects a malformed url, such as one without an http or https scheme, with
            // IllegalArgumentException; that error reaches onError at once on the caller's thread
            // and is not posted.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            callback.onError(ErrorCode.REQUEST_PARAMS_EXCEPTION, e.getMessage(), 0, this);
            return;
        }
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(callback, ErrorCode.RESPONSE_ERROR, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(callback, response.code(), response.message());
                        return;
                    }
                    // Kept in a final local so the posted Runnable can use it after the response
                    // has been closed in finally.
                    final int code = response.code();
                    final T result = callback.parseNetworkResponse(response);
                    OkHttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(code, result, 0);
                        }
                    });
                } catch (Exception e) {
                    sendError(callback, ErrorCode.RESPONSE_ERROR, e.getMessage());
                } finally {
                    // Runs on every path, including the unsuccessful and failing ones, so the
                    // connection is always released.
                    response.close();
                }
            }
        });
    }

    /**
     * Posts onError to the main thread; the id passed is always 0 and the request is this one.
     */
    private <T> void sendError(final Callback<T> callback, final int code, final String msg) {
        OkHttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, msg, 0, OkHttpRequest.this);
            }
        });
    }
}
