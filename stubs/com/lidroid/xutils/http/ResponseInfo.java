// Stand-in for xUtils 2's ResponseInfo (not served by any registry): what a successful request hands
// to RequestCallBack.onSuccess; result is the body (String) or the saved file (File).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final int statusCode;
    public T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
