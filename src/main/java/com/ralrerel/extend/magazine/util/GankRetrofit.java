/*
 * Fetches a ScanBookInfo from a URL given per call, as an RxJava 1 Observable.
 */
package com.ralrerel.extend.magazine.util;

import com.ralrerel.extend.magazine.bean.ScanBookInfo;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface GankRetrofit {

    @GET
    Observable<ScanBookInfo> getBookInfo(@Url String url);
}
