/*
 * Receives refresh requests and load-more requests, each load-more carrying the next page's URL.
 */
package com.bratevel.pull.view;

public interface PullToRefreshListener {
    public abstract void onRefresh();
    public abstract void onLoadMore(String aUrl);
    
}
