/*
 * Reads the whole response body into one String, which becomes the result.
 */
package com.pribenix.dept.http.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }
}
