// Stand-in for zhy okhttputils' RequestCall (not served by any registry): runs the built request on
// the shared OkHttpClient, either blocking or in the background with the callback told on the main
// thread (a non-2xx status or a parse failure goes to onError). The id passed on is always 0.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private static final int ID = 0;

    private final Request request;
    private final RuntimeException buildError;

    public RequestCall(Request request, RuntimeException buildError) {
        this.request = request;
        this.buildError = buildError;
    }

    public Response execute() throws IOException {
        if (buildError != null) {
            throw new IOException(buildError.getMessage(), buildError);
        }
        return OkHttpUtils.getOkHttpClient().newCall(request).execute();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void execute(final Callback callback) {
        // A url or body error caught in build() reaches onError here in this stub, with a null
        // call; zhy okhttputils instead throws IllegalArgumentException from build() itself when
        // the url is null.
        if (buildError != null) {
            deliverError(callback, null, buildError);
            return;
        }
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callback, call, new IOException("request failed, response code is " + response.code()));
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, ID);
                    OkHttpUtils.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, ID);
                        }
                    });
                } catch (Exception e) {
                    deliverError(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final Callback<?> callback, final Call call, final Exception e) {
        if (callback == null) {
            return;
        }
        OkHttpUtils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
            }
        });
    }
}
