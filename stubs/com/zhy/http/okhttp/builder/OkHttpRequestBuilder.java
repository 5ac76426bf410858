// Stand-in for zhy okhttputils' OkHttpRequestBuilder (not served by any registry): url, tag and
// headers common to every request builder.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<String, String>();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public T addHeader(String key, String value) {
        headers.put(key, value);
        return self();
    }

    /** The okhttp request; throws IllegalArgumentException or NullPointerException for a bad or missing url. */
    protected abstract Request createRequest();

    protected Request.Builder baseRequest(String requestUrl) {
        Request.Builder b = new Request.Builder().url(requestUrl).tag(tag);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            b.addHeader(h.getKey(), h.getValue());
        }
        return b;
    }

    public RequestCall build() {
        try {
            return new RequestCall(createRequest(), null);
        } catch (RuntimeException e) {
            return new RequestCall(null, e);
        }
    }
}
