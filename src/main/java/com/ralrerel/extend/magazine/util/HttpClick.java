/*
 * Builds two Retrofit clients in a static block, one decoding JSON with Gson and one decoding XML
 * with SimpleXml, sharing one OkHttpClient and one base URL. The getters lazily create a
 * GankRetrofit proxy from each under one lock, keeping JSON and XML proxies separate.
 */
package com.ralrerel.extend.magazine.util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class HttpClick {

    /**
     * Declared before the static block, and static initializers run in textual order, so getHost
     * returns this value there.
     */
    private static String Host = "http://library.example/";
    private static Retrofit retrofit;
    private static Retrofit retrofitXml;
    private static GankRetrofit gankRetrofit;
    private static GankRetrofit gankRetrofitXml;

    /**
     * Seconds, applied to all three OkHttp timeouts.
     */
    public static final long DEFAULT_TIMEOUT = 60;//超时时间

    private HttpClick() {

    }

    private static final Object monitor = new Object();

    /**
     * The Retrofit fields are set during class initialization, which completes before this method
     * can run.
     */
    public static GankRetrofit getGankRetrofitInstance() {
        synchronized (monitor) {
            if (gankRetrofit == null) {
                gankRetrofit = retrofit.create(GankRetrofit.class);
            }
            return gankRetrofit;
        }
    }

    public static GankRetrofit getGankRetrofitXmlInstance() {
        synchronized (monitor) {
            if (gankRetrofitXml == null) {
                gankRetrofitXml = retrofitXml.create(GankRetrofit.class);
            }
            return gankRetrofitXml;
        }
    }

    public static String getHost() {
        return Host;
    }

    static {
        //创建OKHTTPClient
        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS).build();

        retrofit = new Retrofit.Builder()
                .baseUrl(getHost())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okClient)
                .build();

        retrofitXml = new Retrofit.Builder()
                .baseUrl(getHost())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okClient)
                .build();
    }
}
