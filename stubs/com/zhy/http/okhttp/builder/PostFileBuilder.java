// Stand-in for zhy okhttputils' PostFileBuilder (not served by any registry): a POST of a file's
// bytes as application/octet-stream.
package com.zhy.http.okhttp.builder;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFileBuilder extends OkHttpRequestBuilder<PostFileBuilder> {

    private File file;

    public PostFileBuilder file(File file) {
        this.file = file;
        return this;
    }

    @Override
    protected Request createRequest() {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null");
        }
        if (file == null) {
            throw new IllegalArgumentException("file can not be null");
        }
        return baseRequest(url).post(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
    }
}
