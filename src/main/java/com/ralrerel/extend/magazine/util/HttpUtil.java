/*
 * Sends HTTP requests through OkHttpUtils and gives them a common shape: each request carries a
 * header named by APP_ID whose value is the device id. Form requests also get shared parameters
 * from getParams. Every entry point checks the network first; if it is down, blocking calls return
 * null and async calls report the failure at once without sending anything. Async calls that pass
 * a StringCallback are wrapped, so each response is logged and its code is sent to the account
 * helper. Call setAccountInfoHelper before issuing requests so that uid and token are attached.
 */
package com.ralrerel.extend.magazine.util;

import android.accounts.NetworkErrorException;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.widget.Toast;

import com.ralrerel.extend.magazine.BookApp;
import com.ralrerel.extend.magazine.widget.NoticeDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class HttpUtil {
    public static final String TAG = "HttpUtilResult";
    private static final String APP_ID = "appId";
    /**
     * Computed once when the class loads and reused as the header value on every request.
     */
    private static final String DEVICE_ID = Utils.getDeviceId();
    private static NoticeDialog mDialog;
    private static final int ERROR_TOKEN = 3;
    /**
     * Shared by getParams and the StringCallback wrappers. While it is null, requests carry no uid
     * or token and response codes go nowhere.
     */
    private static AccountInfoHelper sAccountInfoHelper;

    public static void setAccountInfoHelper(AccountInfoHelper helper) {
        sAccountInfoHelper = helper;
    }

    /**
     * Runs synchronously on the calling thread and returns the raw Response. It returns null when
     * the network is down or execute throws an IOException; in that case the stack trace is
     * printed and nothing is rethrown.
     */
    public static Response get(String url, Object tag, Map<String, String> params) {
        if (checkNetwork()) return null;
        try {
            return OkHttpUtils.get()
                    .addHeader(APP_ID, DEVICE_ID)
                    .url(url)
                    .params(getParams(params))
                    .tag(tag)
                    .build()
                    .execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true when the network is unavailable, after posting a short toast to the main
     * thread (the blocking calls may run on a worker thread), so true means abort.
     */
    private static boolean checkNetwork() {
        if (!Utils.isNetworkAvailable()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BookApp.getAppContext(), "网络不给力，请检测网络设置!", Toast.LENGTH_SHORT).show();
                }
            });
            return true;
        }
        return false;
    }

    public static Response get(String url, Map<String, String> params) {
        return get(url, null, params);
    }

    /**
     * When offline, the callback's onError runs on the calling thread with a null Call, a
     * NetworkErrorException and id -1, so callers must accept a null Call there.
     */
    public static void get(String url, Object tag, final Map<String, String> params, final Callback callback) {
        if (checkNetwork()) {
            if (callback != null) {
                callback.onError(null, new NetworkErrorException("Network disconnection"), -1);
            }
            return;
        }

        // Only StringCallback gets the logging and status wrapper. Any other Callback type goes
        // straight to the library, and updateUserStatus is never called for it.
        if (callback instanceof StringCallback) {
            OkHttpUtils.get()
                    .addHeader(APP_ID, DEVICE_ID)
                    .url(url)
                    .params(getParams(params))
                    .tag(tag)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Utils.logD(TAG, "Request server failed," + url + ":" + e.getMessage());
                            callback.onError(call, e, id);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Utils.logD(TAG, url + ":" + response);
                            callback.onResponse(response, id);
                            // The response is parsed only after the caller's onResponse has
                            // returned. So the caller sees the body before the account status is
                            // updated from MsResponse.code.
                            MsResponse msResponse = MsResponse.fromJson(response);
                            if (sAccountInfoHelper != null) {
                                sAccountInfoHelper.updateUserStatus(msResponse.code);
                            }
                        }
                    });
        } else {
            OkHttpUtils.get()
                    .addHeader(APP_ID, DEVICE_ID)
                    .url(url)
                    .params(getParams(params))
                    .tag(tag)
                    .build()
                    .execute(callback);
        }
    }

    public static void get(String url, Map<String, String> params, final Callback callback) {
        get(url, null, params, callback);
    }

    /**
     * Blocking form POST with the same null-on-failure contract as the blocking get. Unlike get,
     * it sets no tag.
     */
    public static Response post(String url, Map<String, String> params) {
        if (checkNetwork()) return null;
        try {
            return OkHttpUtils.post()
                    .addHeader(APP_ID, DEVICE_ID)
                    .url(url)
                    .params(getParams(params))
                    .build()
                    .execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void post(String url, Map<String, String> params, final Callback callback) {
        post(url, null, params, callback);
    }

    /**
     * Same flow as the async get: the offline short-circuit with id -1, then the StringCallback
     * wrapper that forwards the response code to the account helper.
     */
    public static void post(String url, Object tag, final Map<String, String> params, final Callback callback) {
        if (checkNetwork()) {
            if (callback != null) {
                callback.onError(null, new NetworkErrorException("Network disconnection"), -1);
            }
            return;
        }

        if (callback instanceof StringCallback) {
            OkHttpUtils.post()
                    .addHeader(APP_ID, DEVICE_ID)
                    .url(url)
                    .params(getParams(params))
                    .tag(tag)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Utils.logD(TAG, "Request server failed," + url + ":" + e.getMessage());
                            callback.onError(call, e, id);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Utils.logD(TAG, url + ":" + response);
                            callback.onResponse(response, id);
                            MsResponse msResponse = MsResponse.fromJson(response);
                            if (sAccountInfoHelper != null) {
                                sAccountInfoHelper.updateUserStatus(msResponse.code);
                            }
                        }
                    });
        } else {
            OkHttpUtils.post()
                    .addHeader(APP_ID, DEVICE_ID)
                    .url(url)
                    .params(getParams(params))
                    .tag(tag)
                    .build()
                    .execute(callback);
        }
    }

    /**
     * The JSON string is sent unchanged as the body and getParams is not applied, so client_os,
     * uid and token are not added. Only the device header is attached.
     */
    public static Response postJson(String url, String json) {
        if(checkNetwork()) return null;
        try {
            return OkHttpUtils.postString()
                    .addHeader(APP_ID, DEVICE_ID)
                    .url(url)
                    .content(json)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * There is no StringCallback wrapper here, so JSON responses never reach updateUserStatus.
     */
    public static void postJson(String url, String json, final Callback callback) {
        if (checkNetwork()) {
            if (callback != null) {
                callback.onError(null, new NetworkErrorException("Network disconnection"), -1);
            }
            return;
        }
        OkHttpUtils.postString()
                .addHeader(APP_ID, DEVICE_ID)
                .url(url)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    /**
     * Uploads the file at this path to url. No shared params are added.
     */
    public static void postFile(String url, String file, final Callback callback) {
        if (checkNetwork()) {
            if (callback != null) {
                callback.onError(null, new NetworkErrorException("Network disconnection"), -1);
            }
            return;
        }
        OkHttpUtils.postFile()
                .addHeader(APP_ID, DEVICE_ID)
                .url(url)
                .file(new File(file))
                .build()
                .execute(callback);
    }

    /**
     * Plain GET with the device header and no shared params. The supplied callback decides how the
     * response body is consumed.
     */
    public static void download(String url, Callback callback) {
        if (checkNetwork()) {
            if (callback != null) {
                callback.onError(null, new NetworkErrorException("Network disconnection"), -1);
            }
            return;
        }
        OkHttpUtils.get()
                .addHeader(APP_ID, DEVICE_ID)
                .url(url)
                .build()
                .execute(callback);
    }


    /**
     * Adds to the map it is given and returns that same map, so the caller's map is changed; a
     * null map is replaced by a new ArrayMap. Example: {id=5} with a logged-in helper whose uid is
     * 42 becomes {id=5, client_os=android, uid=42, token=...}. Existing keys with these names are
     * overwritten, and passing the same map twice adds no duplicates.
     */
    public static Map<String, String> getParams(Map<String, String> params) {
        if (params == null) {
            params = new ArrayMap<>();
        }
        params.put("client_os", "android");
        if (sAccountInfoHelper != null && sAccountInfoHelper.isLoggedIn()) {
            params.put("uid", String.valueOf(sAccountInfoHelper.getUid()));
            params.put("token", sAccountInfoHelper.getToken());
        }
        return params;
    }

    private static void showFailInfo(int state) {
    }

    /**
     * Joins the pairs in the map's iteration order with no URL encoding; params must be non-null.
     * Example: "/list" with {a=1, b=2} gives "/list?a=1&b=2", and an empty map gives "/list?".
     */
    public static String getRequestUrl(String base, Map<String, String> params) {
        String url = base + "?";
        boolean isFrist = true;
        for (String key : params.keySet()) {
            if (isFrist) {
                isFrist = false;
            } else {
                url += "&";
            }
            url += key;
            url += "=";
            url += params.get(key);
        }
        return url;
    }
}
