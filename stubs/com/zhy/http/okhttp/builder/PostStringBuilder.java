// Stand-in for zhy okhttputils' PostStringBuilder (not served by any registry): a POST of a string
// body (plain text unless a media type is given).
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {

    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    protected Request createRequest() {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null");
        }
        MediaType type = mediaType != null ? mediaType : MediaType.parse("text/plain;charset=utf-8");
        return baseRequest(url).post(RequestBody.create(type, content == null ? "" : content)).build();
    }
}
