// Stand-in for xUtils 2's RequestCallBack (not served by any registry): the callback of a request
// made by the app's WebUtils senders, optionally carrying a user tag (e.g. the view to update).
// onFailure does nothing unless overridden; the app's overrides call super.onFailure.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    private Object userTag;

    public RequestCallBack() {
    }

    public RequestCallBack(Object userTag) {
        this.userTag = userTag;
    }

    public Object getUserTag() {
        return userTag;
    }

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public void onFailure(HttpException error, String msg) {
    }
}
