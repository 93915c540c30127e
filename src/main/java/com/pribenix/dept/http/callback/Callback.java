/*
 * Base type for request callbacks: OkHttpRequest calls parseNetworkResponse for a successful
 * response, then onResponse with the result; onError and inProgress do nothing unless overridden.
 */
package com.pribenix.dept.http.callback;

import com.pribenix.dept.http.request.OkHttpRequest;

import okhttp3.Response;

/**
 * 请求回调：parseNetworkResponse 在子线程，其余在主线程
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onResponse(int code, T response, int id);

    public void onError(int code, String msg, int id, OkHttpRequest request) {
    }

    public void inProgress(float progress, long total, int id) {
    }
}
