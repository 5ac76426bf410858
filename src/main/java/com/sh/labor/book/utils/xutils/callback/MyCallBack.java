package com.sh.labor.book.utils.xutils.callback;

import org.xutils.common.Callback;

/**
 * Callback for WebUtils.doGet that tells cached from fresh data. A cached copy of the response
 * goes to onCacheData and the request still goes to the network (the cache is never trusted
 * alone); the network result then goes to onNetWorkData, which may receive null when the server
 * answers that the cached copy is still current. Errors go to onError.
 */
public abstract class MyCallBack<ResultType> implements Callback.CacheCallback<ResultType> {

    private ResultType resultData;

    /** Data read from the local HTTP cache. */
    public abstract void onCacheData(ResultType result);

    /** Data from the network. */
    public abstract void onNetWorkData(ResultType result);

    /** The cached data last handed to onCacheData, or null when none came. */
    public ResultType getResultData() {
        return resultData;
    }

    @Override
    public boolean onCache(ResultType result) {
        resultData = result;
        onCacheData(result);
        return false;
    }

    @Override
    public void onSuccess(ResultType result) {
        onNetWorkData(result);
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
