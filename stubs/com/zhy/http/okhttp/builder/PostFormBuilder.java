// Stand-in for zhy okhttputils' PostFormBuilder (not served by any registry): a POST of the params
// as a url-encoded form.
package com.zhy.http.okhttp.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public PostFormBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    @Override
    protected Request createRequest() {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null");
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            form.add(p.getKey(), p.getValue() == null ? "" : p.getValue());
        }
        return baseRequest(url).post(form.build()).build();
    }
}
